/*
 * Holds a Dialog built from a layout, with show and dismiss that do nothing while no dialog is
 * set, plus static helpers that build dialogs with the loading_dialog style or a given theme. The
 * stored index is handed back through OnFinishListener so the caller can tell which input
 * finished.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talriza.kit.R;

public class InputDialog {

    public Dialog dialog;
    public Context context;
    private int index;

    public InputDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Dialog getDialog(Context ctx, int layoutId, int theme) {
        Dialog dialog = new Dialog(ctx, theme);
        dialog.setContentView(layoutId);
        return dialog;
    }

    public static Dialog getDialog(Context ctx, int layoutId) {
        Dialog dialog = new Dialog(ctx, R.style.loading_dialog);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /**
     * Unlike the static helpers, this makes a dialog that back and outside touches can cancel; it
     * does not assign the dialog field.
     */
    public Dialog getDialog(int resource) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(resource);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public View getView(int id) {
        return dialog.findViewById(id);
    }

    public View load(int id) {
        return getView(id);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public interface OnFinishListener {
        void Finish(int index, String date);

    }

}
