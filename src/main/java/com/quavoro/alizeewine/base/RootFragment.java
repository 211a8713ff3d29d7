/*
 * Base fragment that gets the shared CommNetUtils in onCreate and offers the same visited-marker
 * helpers as RootActivity, with the Context passed in by the caller.
 */
package com.quavoro.alizeewine.base;

import android.content.Context;
import android.os.Bundle;

import com.quavoro.alizeewine.utils.CommNetUtils;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class RootFragment extends BaseFragment {

	MSPUtils mSPUtils = null;
	protected CommNetUtils mQueue = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = CommNetUtils.getInstance(ac);
		if (mQueue == null) {
			Out.e("mQueue is null");
		}
	}

	public void setUsed(Context Mcontext, String key, String value) {
		mSPUtils = new MSPUtils(Mcontext);
		mSPUtils.setString(key, value);
	}

	public void setUsed(Context Mcontext, String key) {
		mSPUtils = new MSPUtils(Mcontext);
		// Uses the same "userd" marker text as RootActivity.setUsed().
		mSPUtils.setString(key, "userd");
	}

	public boolean isUsed(Context Mcontext, String key) {
		mSPUtils = new MSPUtils(Mcontext);
		String isuser = mSPUtils.getString(key);
		// Any non-empty stored value counts as used, not only "userd".
		return isuser != null && !MTextUtils.isEmpty(isuser) ? true : false;
	}
}
