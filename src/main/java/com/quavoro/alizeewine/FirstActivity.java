/*
 * Hosts a PagerFragment in a full-screen, title-less window. onCreate places the fragment in the
 * tabcontent container, and the key and back handlers are overridden to do nothing.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;

import com.quavoro.alizeewine.fragment.PagerFragment;

public class FirstActivity extends FragmentActivity implements OnClickListener {

	private FrameLayout frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_first);
		frame = (FrameLayout)findViewById(R.id.tabcontent);
		placeView();
	}
	public void placeView() {

		/** 在这里加载一个布局显示 */
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		fragment = new PagerFragment();
		// Replaces whatever is in the container under tag "0"; commitAllowingStateLoss lets the
		// commit go through even after state is saved.
		ft.replace(R.id.tabcontent, fragment, "0");
		ft.setTransition(R.anim.new_dync_in_from_right);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, so default key handling never runs; together with the
		// empty onBackPressed, back does not leave this screen.
		return true;
	}

	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onBackPressed() {
	}

}
