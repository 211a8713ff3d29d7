/*
 * Binds a title-bar layout through BasePanel and offers helpers for its title, progress bar,
 * background and left and right image buttons. init runs from every constructor and puts default
 * click handlers on both buttons. These pass the tapped button to the optional TitleonClickLisner,
 * so one listener can serve both sides and tell them apart by the button it receives.
 * setLeftListener and setRightListener replace the default handler on their button, after which
 * TitleonClickLisner is no longer called for that side.
 */
package com.quavoro.alizeewine.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.Out;

public class TitleBar extends BasePanel {

	public RelativeLayout rl_main;
	public ImageButton imbtn_left;
	public ImageButton imbtn_right;
	public TextView tv_title;
	public ProgressBar progressBar;
	public TextView tv_msg_left;
	public TextView tv_msg_right;
	public TitleBar(Activity act) {
		super(act);
		init();
	}

	public TitleBar(View v) {
		super(v);
		init();
	}

	public TitleBar(Dialog dia) {
		super(dia);
		init();
	}

	public void init() {
		rl_main = loadRelative(R.id.top);
		imbtn_left = loadImageButton(R.id.imbtn_left);
		imbtn_right = loadImageButton(R.id.imbtn_right);
		// The progress bar is fetched through the generic view lookup and cast.
		progressBar = (ProgressBar) view(R.id.progressBar);
		tv_title = loadText(R.id.tv_title);
		tv_msg_right = loadText(R.id.tv_msg_right);
		tv_msg_left = loadText(R.id.tv_msg_left);

		imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton imageButton = (ImageButton) v;
				if (titleonClickLisner != null) {

					titleonClickLisner.OnClickListener(imageButton);
				}

			}
		});
		imbtn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton imageButton = (ImageButton) v;
				if (titleonClickLisner != null) {

					titleonClickLisner.OnClickListener(imageButton);
				}
			}
		});
	}

	public void setTitle(String text) {
		// Any exception thrown while setting the text is caught and logged, along with whether
		// tv_title is null and the text that was passed, so the caller never sees it.
		try {
			text(tv_title, text);
		} catch (Exception e) {
			Out.i("tv_title is null:" + (tv_title == null));
			Out.i("tv_title's text is :" + text);
			e.printStackTrace();
		}
	}

	public void loading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void finishLoad() {
		// GONE hides the bar and also frees its space in the layout.
		progressBar.setVisibility(View.GONE);
	}

	public void setBackground(Drawable drawable) {

	}

	public void setBackgroundWithColor(int color) {
		rl_main.setBackgroundColor(color);
	}

	public void setBackgroundWithId(int resId) {
		rl_main.setBackgroundResource(resId);
	}

	public void setLeftListener(View.OnClickListener l) {
		imbtn_left.setOnClickListener(l);
	}

	public void setRightListener(View.OnClickListener l) {
		imbtn_right.setOnClickListener(l);
	}

	public void setLeftIcon(int resId) {
		imbtn_left.setImageResource(resId);
	}

	public void setRightIcon(int resId) {
		imbtn_right.setImageResource(resId);
	}

	public void hideLeft() {
		hide(true);
	}

	public void hideRight() {
		hide(false);
	}

	/**
	 * true means the left button, false the right. Both cases go to BasePanel's hide for that
	 * view.
	 */
	public void hide(boolean isLeft) {
		if (isLeft) {
			hide(imbtn_left);
		} else {
			hide(imbtn_right);
		}

	}

	public void showLeft() {
		show(true);
	}

	public void showRight() {
		show(false);
	}

	/**
	 * true means the left button, false the right. Both cases go to BasePanel's show for that
	 * view.
	 */
	public void show(boolean isLeft) {
		if (isLeft) {
			show(imbtn_left);
		} else {
			show(imbtn_right);
		}

	}

	/**
	 * Null until it is set. While it is null, or after removeTitleonClickLisner, the default
	 * button handlers do nothing.
	 */
	TitleonClickLisner titleonClickLisner = null;

	public void removeTitleonClickLisner() {
		titleonClickLisner = null;
	}

	public void setTitleonClickLisner(TitleonClickLisner titleonClickLisner) {
		this.titleonClickLisner = titleonClickLisner;
	}

	public interface TitleonClickLisner {
		void OnClickListener(ImageButton imageButton);
	}

}
