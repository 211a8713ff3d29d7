/*
 * Edit screen for one profile field, chosen by the TYPE extra: NAME and PHONE show a text box
 * prefilled from the DATA extra, while SEX shows a two-option picker. The chosen value goes back
 * to the caller as a RESULT_OK Intent holding TYPE and the new value under DATA, and then the
 * screen finishes. Text fields return only through the title bar's save action; a sex option
 * returns as soon as it is tapped.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.ui.TitleBar;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;

public class TextChangActivity extends RootActivity implements View.OnClickListener {
    TitleBar tbBar;
    ImageButton imbtn_cancel;
    EditText et_change;
    RelativeLayout rl_sex, rl_edit, rl_nan, rl_nv;
    ImageButton imgbtn_nan, imgbtn_nv;
    String str;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textchange);
        tbBar = new TitleBar(this);
        tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
        tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        // The right-hand title text is the save action; it runs saveData, which reads the value
        // from et_change.
        tbBar.tv_msg_right.setText("保存");
        tbBar.tv_msg_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        imbtn_cancel = (ImageButton) findViewById(R.id.imbtn_cancel);
        et_change = (EditText) findViewById(R.id.et_change);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
        imgbtn_nan = (ImageButton) findViewById(R.id.imgbtn_nan);
        imgbtn_nv = (ImageButton) findViewById(R.id.imgbtn_nv);
        rl_nan = (RelativeLayout) findViewById(R.id.rl_nan);
        rl_nv = (RelativeLayout) findViewById(R.id.rl_nv);
        rl_nan.setOnClickListener(this);
        rl_nv.setOnClickListener(this);
        imbtn_cancel.setOnClickListener(this);
        // Must run after the views are looked up, since it fills et_change and toggles rl_edit and
        // rl_sex.
        getBundle();

    }

    private void getBundle() {
        type = getIntent().getStringExtra("TYPE");
        str = getIntent().getStringExtra("DATA");
        // With no TYPE extra neither panel is toggled, so both keep their layout-defined
        // visibility.
        if (MTextUtils.notEmpty(type)) {
            if (type.equals("SEX")) {
                changVisibility(2);
                setSex(str);
            } else if (type.equals("NAME")) {
                et_change.setText(str);
                changVisibility(1);
            } else if (type.equals("PHONE")) {
                et_change.setText(str);
                changVisibility(1);
            }
        }
    }

    /**
     * 1 shows the text panel and 2 the sex panel; any other value leaves both unchanged.
     */
    private void changVisibility(int type) {
        if (type == 1) {
            rl_edit.setVisibility(View.VISIBLE);
            rl_sex.setVisibility(View.GONE);
        } else if (type == 2) {
            rl_edit.setVisibility(View.GONE);
            rl_sex.setVisibility(View.VISIBLE);
        }
    }

    private void saveData() {
        String str_text = et_change.getText().toString();
        // An empty box shows an alert and keeps the screen open instead of returning a value.
        if (MTextUtils.notEmpty(str_text)) {
            Intent it = new Intent();
            Bundle b = new Bundle();
            // Only NAME and PHONE put keys in the bundle; for any other type the result is
            // RESULT_OK with no TYPE or DATA.
            if (type.equals("NAME")) {
                b.putString("TYPE", "NAME");
                b.putSerializable("DATA", str_text);
            } else if (type.equals("PHONE")) {
                b.putString("TYPE", "PHONE");
                b.putSerializable("DATA", str_text);
            }
            it.putExtras(b);
            setResult(RESULT_OK, it);
            finish();
        } else {
            Alert.ShowInfo(this, "输入为空");
        }
    }

    private void setSex(String data) {
        // A missing value selects the rl_nan marker by default; a value matching neither option
        // string changes neither marker.
        if (data == null) {
            imgbtn_nan.setVisibility(View.VISIBLE);
            imgbtn_nv.setVisibility(View.GONE);
        } else {
            if (data.equals("男")) {
                imgbtn_nan.setVisibility(View.VISIBLE);
                imgbtn_nv.setVisibility(View.GONE);
            } else if (data.equals("女")) {
                imgbtn_nan.setVisibility(View.GONE);
                imgbtn_nv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel button only clears the text box; it does not close the screen.
        if (v == imbtn_cancel) {
            et_change.setText("");
        } else if (v == rl_nan) {
            imgbtn_nan.setVisibility(View.VISIBLE);
            imgbtn_nv.setVisibility(View.GONE);
            // The value is written into et_change and read back, so DATA equals this literal.
            et_change.setText("男");
            Intent it = new Intent();
            Bundle b = new Bundle();
            // If TYPE is not SEX the bundle stays empty, but the screen still returns RESULT_OK
            // and finishes.
            if (type.equals("SEX")) {
                String str_text = et_change.getText().toString();
                b.putString("TYPE", "SEX");
                b.putSerializable("DATA", str_text);
            }
            it.putExtras(b);
            setResult(RESULT_OK, it);
            finish();

        } else if (v == rl_nv) {
            imgbtn_nan.setVisibility(View.GONE);
            imgbtn_nv.setVisibility(View.VISIBLE);
            // Same flow as the rl_nan branch, using the other option string.
            et_change.setText("女");
            Intent it = new Intent();
            Bundle b = new Bundle();
            if (type.equals("SEX")) {
                String str_text = et_change.getText().toString();
                b.putString("TYPE", "SEX");
                b.putSerializable("DATA", str_text);
            }
            it.putExtras(b);
            setResult(RESULT_OK, it);
            finish();
        }
    }

}
