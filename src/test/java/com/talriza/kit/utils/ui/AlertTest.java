/*
 * Tests Alert's toasts and dialogs and MToast on an activity set up by Robolectric. setUp gives
 * ShadowMediaPlayer a 200 ms duration and no preparation delay for every source, so the sounds
 * some toasts play can be prepared and finished. toastText reads the message view of the latest
 * custom toast, and vibrated asks the vibrator shadow. The dialog tests click buttons and then
 * idle the main looper before reading clicked, because the click listeners run through it.
 */
package com.talriza.kit.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;

import com.quavoro.alizeewine.TestSupport;
import com.talriza.kit.R;
import com.talriza.kit.utils.media.AnimotionView;
import com.talriza.kit.utils.type.AlertT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {

	Activity ac;
	/**
	 * Each record(n) listener appends its n when its button is clicked, so the list shows which
	 * listener answered which button.
	 */
	List<Integer> clicked = new ArrayList<Integer>();

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(200, 0);
			}
		});
		ac = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String toastText() {
		return TestSupport.text(ShadowToast.getLatestToast().getView(), R.id.tv_msg);
	}

	private boolean vibrated() {
		return shadowOf((Vibrator) ac.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void showInfoKindsShowTheirToasts() {
		Alert.ShowInfo(ac, "系统提示");
		// The one-argument form shows a standard toast whose text the shadow reads directly.
		assertEquals("系统提示", ShadowToast.getTextOfLatestToast());

		Alert.ShowInfo(ac, "提示", AlertT.Show_info);
		assertEquals("提示", toastText());
		// The Show_info kind shows an AnimotionView that already has an animation set.
		AnimotionView av = (AnimotionView) ShadowToast.getLatestToast().getView().findViewById(R.id.av_left);
		assertNotNull(av.getAnimation());
		assertFalse(vibrated());

		Alert.ShowInfo(ac, "警告", AlertT.Show_Worn);
		assertEquals("警告", toastText());
		// The Show_Worn kind shows its text without vibrating, unlike the long and short kinds
		// below.
		assertFalse(vibrated());

		Alert.ShowInfo(ac, "长警告", AlertT.Show_Worn_Long);
		assertEquals("长警告", toastText());
		assertTrue(vibrated());
		((Vibrator) ac.getSystemService(Context.VIBRATOR_SERVICE)).cancel();

		Alert.ShowInfo(ac, "短警告", AlertT.Show_Worn_Short);
		assertEquals("短警告", toastText());
		assertTrue(vibrated());
	}

	private DialogInterface.OnClickListener record(final int which) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int w) {
				clicked.add(which);
			}
		};
	}

	@Test
	public void dialogsCallBackTheButtonChosen() {
		AlertDialog dialog = Alert.SelectInfo(ac, "删除吗？", "提示", 0, "删除", "保留", record(1), record(2));
		assertTrue(dialog.isShowing());
		// Both clicks only take effect once the looper is idled, in click order. The recorded [1,
		// 2] shows that the first listener answers the negative button and the second the positive
		// one.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Alert.SelectInfo(ac, "删除吗？", "提示", 0, "删除", "保留", record(1), record(2))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 2]", clicked.toString());

		// MakeSureInfo has a single positive button answered by its listener.
		Alert.MakeSureInfo(ac, "已保存", "提示", record(3));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 2, 3]", clicked.toString());

		// The form without button labels keeps the same mapping: the positive click records the
		// second listener, 5.
		Alert.SelectInfo(ac, "删除吗？", "提示", 0, record(4), record(5));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 2, 3, 5]", clicked.toString());
	}

	@Test
	public void exitShowFinishesOnlyWhenConfirmed() {
		// The two-argument form is only checked for its title and message text.
		Alert.ExitShow(ac, ac);
		ShadowAlertDialog next = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("提示：", next.getTitle().toString());
		assertEquals("确定要退出吗？", next.getMessage().toString());
		Alert.ExitShow(ac);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button leaves the activity running; only the negative button below finishes
		// it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ac.isFinishing());
		Alert.ExitShow(ac);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ac.isFinishing());
	}

	@Test
	public void aSoundingToastCanBeShownAgainAfterItsSound() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of each MediaPlayer created, so the toast's player can be reached
		// after it is made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Creates a toast with sound; it is shown once more here.
		MToast toast = MToast.show(ac, "警告", true);
		toast.show();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sound plays out
		// From here the player meets a call in a wrong state as a device does.
		players.get(0).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// A later show after the sound has ended must still display the text, despite the player
		// now reacting to wrong-state calls.
		toast.show();
		assertEquals("警告", toastText());
	}

	@Test
	public void createDialogShowsProgressAndMAlertDilogOpensItsScreen() {
		Dialog dialog = Alert.CreateDialog(ac, "加载中");
		dialog.show();
		assertEquals("加载中", TestSupport.text(dialog, R.id.tipTextView));
		// The progress dialog cannot be cancelled.
		assertFalse(shadowOf(dialog).isCancelable());

		// MAlertDilog starts the MAlertDialog activity rather than showing a dialog in this one.
		Alert.MAlertDilog(ac);
		assertEquals(MAlertDialog.class.getName(),
				shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
	}
}
