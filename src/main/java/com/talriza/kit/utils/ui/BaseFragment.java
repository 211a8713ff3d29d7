/*
 * Fragment base that inflates the layout ID from initViewLayoutId, calls initView, and lets
 * subclasses find views inside that root.
 */
package com.talriza.kit.utils.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类给出布局(initViewLayoutId)，在initView中查找控件
 */
public class BaseFragment extends Fragment {

	protected Activity ac;
	private View root;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so subclasses can use the host activity from initView, which runs later in
		// onCreateView.
		ac = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned root to the
		// container itself.
		root = inflater.inflate(initViewLayoutId(), container, false);
		initView();
		return root;
	}

	protected int initViewLayoutId() {
		// 0 is not a layout, so subclasses must override this.
		return 0;
	}

	protected void initView() {
	}

	public View findViewById(int id) {
		// Works only after onCreateView has set root.
		return root.findViewById(id);
	}
}
