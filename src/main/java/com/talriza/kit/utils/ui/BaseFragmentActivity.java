/*
 * Activity base that exposes itself as both a FragmentActivity field and a Context field for
 * subclasses and their inner classes.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Activity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected FragmentActivity me = this;
	protected Context context = this;
}
