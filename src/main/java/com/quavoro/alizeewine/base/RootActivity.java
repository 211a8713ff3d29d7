/*
 * Base activity that sets up shared helpers in onCreate and offers a stored "visited" marker and a
 * shortcut for adding fragments. onCreate fills tag, mQueue, mSPUtils and app, so subclasses must
 * call super.onCreate before they use them. The setUsed and isUsed pair writes and reads a key
 * through MSPUtils, and the no-argument forms use the local class name as the key.
 * dispatchKeyEvent swallows the menu key while isMenuDispatch is true.
 */
package com.quavoro.alizeewine.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.quavoro.alizeewine.utils.CommNetUtils;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.ui.BaseFragmentActivity;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class RootActivity extends BaseFragmentActivity {

	/* 设置 ***/
	protected String tag = "";

	/**
	 * @decrib 是否拦截键盘事件
	 */

	boolean isMenuDispatch = true;

	/**
	 * The field initializer runs at construction, so this holds the activity instance itself, not
	 * an application context.
	 */
	protected Context Mcontext = this;

	protected MSPUtils mSPUtils = null;

	protected CommNetUtils mQueue = null;

	public MApplication app = null;

	/**
	 * 放置fragment
	 * 
	 * @param Rid
	 *            放置viewid
	 * @param bf
	 *            要放置的fragment
	 */
	public void putView(int Rid, BaseFragment bf) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(Rid, bf);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Unlike commit, this does not throw if the activity state has already been saved, but the
		// added fragment may then be lost when the activity is recreated.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getLocalClassName();

		mQueue = CommNetUtils.getInstance(Mcontext);
		mSPUtils = new MSPUtils(Mcontext);
		app = (MApplication) me.getApplicationContext();
		// A null queue is only logged; execution continues, and later uses of mQueue would fail.
		if (mQueue == null) {
			Out.e("mQueue is null");
		}
	}

	/**
	 * @decrib 设置是否进入过该界面
	 */
	public void setUsed(String key, String value) {
		mSPUtils = new MSPUtils(Mcontext);
		mSPUtils.setString(key, value);
	}

	public boolean isUsed(String key) {
		mSPUtils = new MSPUtils(Mcontext);
		String isuser = mSPUtils.getString(key);
		// Returns true only for a stored value that is non-null and not empty by MTextUtils, so a
		// key stored as an empty string reads as unused.
		return isuser != null && !MTextUtils.isEmpty(isuser) ? true : false;
	}

	public void setUsed() {
		Out.d(getLocalClassName(), "userd");
		setUsed(getLocalClassName(), "userd");
	}

	public boolean isUsed() {
		Out.d(getLocalClassName(), "userd");
		return isUsed(getLocalClassName());
	}

	/******************** 回调区 ************************/
	/**
	 * @获取键盘事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean done = true;
		// Returning true without calling super consumes both the down and the up menu events, so
		// the framework's own key handling does not see them.
		if (isMenuDispatch && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			Out.i("menu拦截");
		} else {
			done = super.dispatchKeyEvent(event);
		}

		return done;
	}

}
