/*
 * Tests InputDialog on a dialog built from the wheel-date layout. The dialog field is set from
 * getDialog before show(). The views inside the dialog are then found by id through load and
 * getView, and dismiss() hides the dialog again.
 */
package com.talriza.kit.utils.ui.wheelview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.talriza.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

	@Test
	public void aDialogFromALayoutShowsFindsItsViewsAndDismisses() {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		InputDialog input = new InputDialog(ac);
		// Assigned directly, because show, load, getView and dismiss all work on this field.
		input.dialog = InputDialog.getDialog(ac, R.layout.dialog_wheeldate);
		input.show();
		assertTrue(input.dialog.isShowing());
		assertTrue(input.load(R.id.btn_sure) instanceof Button);
		assertTrue(input.getView(R.id.year) instanceof WheelView);
		input.dismiss();
		assertFalse(input.dialog.isShowing());
	}
}
