/*
 * Dialog for picking a date, optionally with a time, from wheels placed in the dialog_wheeldate
 * layout. The constructor builds the dialog and wires its buttons. setData loads a start value
 * into the Calendar, and a show method sets the wheel mode and draws the wheels from that
 * Calendar. The sure button reads the wheel value and passes it, with the index, to the
 * OnFinishListener.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talriza.kit.R;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.kit.utils.util.Out;

import java.util.Calendar;
import java.util.Date;

public class WheelDataDialog extends InputDialog {

	Calendar calendar;
	/**
	 * Declares its own dialog, separate from InputDialog's, so show and dismiss are overridden
	 * here to act on it.
	 */
	Dialog dialog;
	Context context;
	OnFinishListener ofl;
	Button sure, cancel;
	LinearLayout liner;
	MWheelMain wm;

	private boolean isShowTime = false;

	public WheelDataDialog(Context context, OnFinishListener ofl, int index) {
		super(context);
		setIndex(index);

		this.context = context;
		this.ofl = ofl;
		dialog = getDialog(context, R.layout.dialog_wheeldate);
		calendar = Calendar.getInstance();

		init();
	}

	private void init() {

		sure = (Button) dialog.findViewById(R.id.btn_sure);
		cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		liner = (LinearLayout) dialog.findViewById(R.id.date);
		int year_now = Calendar.getInstance().get(Calendar.YEAR);
		wm = new MWheelMain(context, liner);
		// The year range is set through static setters, so it applies to every MWheelMain; with
		// current year Y it runs from Y - 100 to Y.
		MWheelMain.setSTART_YEAR(year_now - 100);
		MWheelMain.setEND_YEAR(year_now);

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callBack();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setBtn_SureBackground(int resid) {
		sure.setBackgroundResource(resid);
	}

	public void setBtn_CancelBackground(int resid) {
		cancel.setBackgroundResource(resid);
	}

	public void setBtnBackground(int resid) {
		setBtn_SureBackground(resid);
		setBtn_CancelBackground(resid);
	}

	public void setData(String date) {
		try {
			// Formats are tried from most to least precise; a string that matches none dismisses
			// the dialog and leaves the Calendar unchanged.
			Date d = MDateUtils.string2Date(date, "yyyy-MM-dd HH:mm:ss");

			if (d == null) {
				d = MDateUtils.string2Date(date, "yyyy-MM-dd HH:mm");
				Out.i("d is nil, use no sec mode.");
			}

			if (d == null) {
				d = MDateUtils.string2Date(date, "yyyy-MM-dd");
				Out.i("d is nil, use no time mode.");
			}
			
			if (d != null) {
				calendar.setTime(d);
			} else {
				Out.i("d is nil,wana eat something.");
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void callBack() {
		String d = wm.getTime();
		ofl.Finish(getIndex(), d);
		dismiss();
	}

	@Override
	public void show() {
		// Only the flag is reset; the wheel's hour, minute and day settings stay as the last show
		// method left them.
		isShowTime = false;
		wm.initDateTimePicker(context, calendar);
		dialog.show();
	}

	public void showYM() {
		isShowTime = false;
		wm.setShowHM(this.isShowTime);
		wm.setShowDay(this.isShowTime);
		wm.initDateTimePicker(context, calendar);
		dialog.show();
	}

	public void showDateTime() {
		isShowTime = true;
		// Turns hours and minutes on and leaves the day setting as it was.
		wm.setShowHM(this.isShowTime);
		wm.initDateTimePicker(context, calendar);
		dialog.show();
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowTime() {
		return isShowTime;
	}

	public void setShowTime(boolean isShowTime) {
		this.isShowTime = isShowTime;
	}

}
