/*
 * Shows a three-button dialog for choosing where a picture comes from and forwards each tap to a
 * SelectPictreListener. onCreate inflates the layout and binds the camera, photo and cancel text
 * views. It gives each one a handler that calls the matching listener method and then dismisses
 * the dialog. The handlers call the listener directly, so setSelectPictreListener must be called
 * before any button can be tapped.
 */
package com.quavoro.alizeewine.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavoro.alizeewine.R;

/**
 * 描述: 选择图片Dailog
 */
public class SelectPictureDialog extends Dialog{


    Context context;

    TextView btn_camera;
    TextView bt_photo;
    TextView bt_cancel;

    SelectPictreListener selectpictrelistener;

    public SelectPictureDialog(Context context) {
        // Uses the same dialog theme as PayDialog.
        super(context, R.style.dialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectpicture);

        btn_camera = (TextView) findViewById(R.id.item_popupwindows_camera);
        bt_photo = (TextView) findViewById(R.id.item_popupwindows_Photo);
        bt_cancel = (TextView) findViewById(R.id.item_popupwindows_cancel);

        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectpictrelistener.CameraOnclick();
                // The listener runs before dismiss, so the callback executes while the dialog is
                // still showing.
                dismiss();
            }
        });

        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectpictrelistener.PhotoOnclick();
                dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectpictrelistener.CancelOnclick();
                dismiss();
            }
        });


    }

    public void setSelectPictreListener(SelectPictreListener selectpictrelistener) {
        this.selectpictrelistener = selectpictrelistener;
    }



}
