/*
 * Tests the personal info screen's round trip through TextChangActivity for the nickname and sex.
 * Tapping a row starts the editor for a result; change builds that editor from the recorded
 * intent, runs the given edit and passes its result code and intent back to PersionInfoActivity.
 * Each change is then checked on the server through TestSupport.currentUser and on screen through
 * the row's hint.
 */
package com.quavoro.alizeewine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PersionInfoActivityTest {

	/** Taps a row, edits on TextChangActivity and hands its result back, as the system would. */
	static void change(PersionInfoActivity info, int row, Consumer<TextChangActivity> edit) {
		// The click has to come first so that a started-for-result intent is waiting to be read.
		info.findViewById(row).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		TextChangActivity change = Robolectric.buildActivity(TextChangActivity.class, asked.intent).setup().get();
		edit.accept(change);
		// The edit must finish the editor, since receiveResult only makes sense after it has set a
		// result.
		assertTrue(change.isFinishing());
		shadowOf(info).receiveResult(asked.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
	}

	/**
	 * The screen shows values as hints, not text. String.valueOf turns a null hint into "null", so
	 * an unset row fails the comparison instead of throwing.
	 */
	static String hint(Activity ac, int id) {
		return String.valueOf(((TextView) ac.findViewById(id)).getHint());
	}

	@Test
	public void changesNickNameAndSex() throws Exception {
		// A new user keeps this run's name and sex changes apart from other tests.
		TestSupport.newUser();
		final PersionInfoActivity info = Robolectric.buildActivity(PersionInfoActivity.class, new Intent()).setup().get();

		change(info, R.id.rl_name, c -> {
			TestSupport.type(c, R.id.et_change, "品酒师");
			c.findViewById(R.id.tv_msg_right).performClick();
		});
		// The save goes to the server asynchronously, so the test waits for the stored nickname
		// before checking the screen.
		TestSupport.idleUntil(() -> "品酒师".equals(TestSupport.currentUser().get("NickName").getAsString()));
		assertEquals("品酒师", hint(info, R.id.tv_name));

		change(info, R.id.rl_sex, c -> c.findViewById(R.id.rl_nv).performClick());
		TestSupport.idleUntil(() -> "女".equals(TestSupport.currentUser().get("Sex").getAsString()));
		assertEquals("女", hint(info, R.id.tv_sex));
		// Saving the sex must leave the earlier nickname unchanged.
		assertEquals("品酒师", TestSupport.currentUser().get("NickName").getAsString());
	}

	@Test
	public void emptyNameIsRefusedByTheScreen() {
		// The editor is built directly with TYPE NAME and DATA, which it shows as prefilled text.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextChangActivity.class);
		intent.putExtra("TYPE", "NAME");
		intent.putExtra("DATA", "老王");
		TextChangActivity change = Robolectric.buildActivity(TextChangActivity.class, intent).setup().get();
		assertEquals("老王", TestSupport.text(change, R.id.et_change));
		// imbtn_cancel clears the field, so the submit that follows finds it empty, shows a toast
		// and keeps the screen open.
		change.findViewById(R.id.imbtn_cancel).performClick();
		change.findViewById(R.id.tv_msg_right).performClick();
		assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
	}
}
