/*
 * Wraps a layout section through BasePanel, binding a container and a text view so that callers
 * can hide the section or change the text, its color and its size. Every constructor calls init
 * right after the base constructor, so both public fields are set before any setter runs.
 */
package com.quavoro.alizeewine.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.talriza.kit.utils.ui.BasePanel;

public class PointView extends BasePanel{


    public RelativeLayout rl_main;
    public TextView tv_point;

    public PointView(Activity act) {
        super(act);
        init();
    }

    public PointView(View v) {
        super(v);
        init();
    }

    public PointView(Dialog dia) {
        super(dia);
        init();
    }

    public void init() {
        rl_main = loadRelative(R.id.center);
        tv_point = loadText(R.id.tv_point);
    }

    /**
     * true sets GONE, which takes the section out of the layout. false makes it VISIBLE again.
     */
    public void setGong(boolean gone){
        if (gone){
            rl_main.setVisibility(View.GONE);
        }else {
            rl_main.setVisibility(View.VISIBLE);
        }
    }

    public void setPointString(String text){
        tv_point.setText(text);
    }
    public void setPointColor(int color){
        tv_point.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp).
     */
    public void setPointSize(float size){
        tv_point.setTextSize(size);
    }

}
