/*
 * Looks up views in whichever activity, view or dialog it was built with, and adds casting and
 * visibility shortcuts.
 */
package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 一组控件的持有者：从Activity、View或Dialog中查找控件
 */
public class BasePanel {

	private Activity act;
	private View parent;
	private Dialog dia;

	public BasePanel(Activity act) {
		this.act = act;
	}

	public BasePanel(View parent) {
		this.parent = parent;
	}

	public BasePanel(Dialog dia) {
		this.dia = dia;
	}

	/**
	 * Each constructor sets one source; lookup tries the activity, then the view, then the dialog.
	 */
	public View view(int id) {
		if (act != null)
			return act.findViewById(id);
		if (parent != null)
			return parent.findViewById(id);
		return dia.findViewById(id);
	}

	public TextView loadText(int id) {
		// The cast throws ClassCastException if the ID belongs to another view type; an ID that is
		// not found gives null.
		return (TextView) view(id);
	}

	public ImageButton loadImageButton(int id) {
		return (ImageButton) view(id);
	}

	public RelativeLayout loadRelative(int id) {
		return (RelativeLayout) view(id);
	}

	public void text(TextView tv, String text) {
		tv.setText(text);
	}

	public void hide(View v) {
		// GONE also frees the layout space, unlike INVISIBLE.
		v.setVisibility(View.GONE);
	}

	public void show(View v) {
		v.setVisibility(View.VISIBLE);
	}
}
