/*
 * Registers a new account in two steps: the user asks for an SMS code for a phone number, sending
 * the device number with it, then submits the code and a confirmed password. Both requests go
 * through one listener that routes replies by request flag; a successful registration closes the
 * screen. A 60-second CountDownTimer keeps the get-code button disabled and shows the seconds
 * left.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.CommUtils;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class RegisterActivity extends RootActivity implements View.OnClickListener {

    EditText et_phonenum = null;
    EditText et_code = null;
    Button btn_getcode = null;
    EditText et_password = null;
    EditText et_repassword = null;
    Button btn_finish = null;

    RegisterActivity me;
    TitleBar tbBar;
    String phone;
    String identify;
    String newpass;
    String confirmpass;
    /**
     * Device number read once in onCreate; the get-code step refuses to send while it is empty.
     */
    String imme;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        tbBar = new TitleBar(this);
        me = this;
        tbBar.setTitle("注册");
        tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
        tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });

        et_phonenum = (EditText) findViewById(R.id.et_phonenum);
        et_code   = (EditText) findViewById(R.id.et_code);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        et_password = (EditText) findViewById(R.id.et_password);
        et_repassword = (EditText) findViewById(R.id.et_repassword);
        btn_finish = (Button) findViewById(R.id.btn_finish);

        btn_getcode.setOnClickListener(this);
        btn_finish.setOnClickListener(this);

        imme  = CommUtils.getDeviceNum();
    }

    @Override
    public void onClick(View v) {
        if (v==btn_getcode) {
            // The button is disabled and the countdown started at once, before the server replies,
            // so repeated taps cannot send several SMS requests.
            if (getPhone()) {
                btn_getcode.setEnabled(false);
                getVerifyCode(phone, imme);
                time();
            }
        }
        if(v == btn_finish){
            if(IsNull()){
                // confirmpass is sent as the password; validation has already required it to equal
                // newpass.
                Register(confirmpass, phone, imme, identify);
            }
        }
    }
    /**
     * Reads the phone field into phone and passes only when both the phone and the device number
     * are non-empty; it shows one message per failure.
     */
    private boolean getPhone() {

        boolean isRight = true;
        phone = et_phonenum.getText().toString();

        if (MTextUtils.isEmpty(phone)) {
            Alert.ShowInfo(me, "请输入手机号");
            isRight = false;
        }else if(MTextUtils.isEmpty(imme)){
            Alert.ShowInfo(me, "手机没有IMME号");
            isRight = false;
        }
        return isRight;
    }

    private void getInput() {
        phone = et_phonenum.getText().toString();
        identify = et_code.getText().toString();
        newpass = et_password.getText().toString();
        confirmpass = et_repassword.getText().toString();
    }
    /**
     * Despite its name, returns true when all input is valid. Checks run in order and stop at the
     * first failure: phone, code, password present, password length from 6 to 16 inclusive (so
     * "12345" fails), confirmation present, confirmation equal.
     */
    private boolean IsNull() {
        getInput();
        boolean isRight = true;

        if (MTextUtils.isEmpty(phone)) {
            Alert.ShowInfo(me, "请输入手机号");
            isRight = false;
        }else if (MTextUtils.isEmpty(identify)) {
            Alert.ShowInfo(me, "请输入验证码");
            isRight = false;

        } else if (MTextUtils.isEmpty(newpass)) {
            Alert.ShowInfo(me, "请输入密码");
            isRight = false;

        } else if (newpass.length() < 6 || newpass.length() > 16) {
            isRight = false;
            Alert.ShowInfo(me, "请输入6--16位密码");

        } else if (MTextUtils.isEmpty(confirmpass)) {
            Alert.ShowInfo(me, "请再次输入密码");
            isRight = false;

        } else if (!newpass.equals(confirmpass)) {
            isRight = false;
            Alert.ShowInfo(me, "密码两次输入不一致");
        }
        return isRight;
    }

    private void mfinish() {
        finish();
    }

    private void getVerifyCode(String phoneNumber, String imme) {

        VWRequest Request = new VWRequest();
        Request.setRequestType(WebRequest.RequestType.httpClientPost);
        Request.setFlag(R.id.flag_Register_getcode);
        Request.setUrl("https://www.shop.example/Service/User/SendSms");
        Request.addParam("mobile", phoneNumber)
                .addParam("imme", imme);
        Request.setVListener(listener);

        GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
        mQueue.add(aGsonRequest);
        // Unlike Register, this call also starts the queue explicitly.
        mQueue.start();
        tbBar.loading();
    }

    private void Register(String Password,String Mobile,String imme,String verifyCode){

        VWRequest Request = new VWRequest();
        Request.setRequestType(WebRequest.RequestType.httpClientPost);
        Request.setFlag(R.id.flag_Register);
        Request.setUrl("https://www.shop.example/Service/User/Register");
        Request.addParam("mobile", Mobile)
                .addParam("Password",Password)
                .addParam("imme",imme)
                .addParam("verifyCode",verifyCode)
                .addParam("LoginName",Mobile);
        Request.setVListener(listener);

        GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
        mQueue.add(aGsonRequest);
        tbBar.loading();
    }
    Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
        @Override
        public void onResponse(VWResponse response) {
            String ress = response.getJsonString();
            Out.d("response", "" + ress);

            if (response.getRequestFlag() == R.id.flag_Register) {
                NetBean<UserModel, UserModel> responseT = GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<UserModel, UserModel>>() {}.getType());
                // Success finishes the activity, and the server's info text is shown whenever the
                // reply parses, success or not.
                if (responseT != null && responseT.isOk()) {
                    mfinish();
                }
                if (responseT != null) {
                    Alert.ShowInfo(me,responseT.getInfo());
                }
            }
            if (response.getRequestFlag() == R.id.flag_Register_getcode) {
                NetBean<UserModel, UserModel> responseT = GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<UserModel, UserModel>>() {}.getType());
                if (responseT != null && responseT.isOk()) {
                    time();
                    Alert.ShowInfo(me,"**"+"验证码已发送"+"**");
                }
                // The button is enabled again whatever the outcome, but while a countdown is
                // running each tick disables it again.
                btn_getcode.setEnabled(true);
            }
            tbBar.finishLoad();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request only shows an error and ends loading; the get-code button comes
            // back when the countdown's onFinish runs.
            Alert.ShowInfo(me,R.string.err_json);
            tbBar.finishLoad();
        }
    };

    private void time() {
        // Runs for 60000 ms with a tick every 1000 ms; each call creates a fresh timer.
        TimeCount time = new TimeCount(60000, 1000);
        time.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_getcode.setText("获取验证码");
            btn_getcode.setEnabled(true);
            btn_getcode.setBackgroundResource(R.drawable.btn_bg_login);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_getcode.setBackgroundResource(R.drawable.vercode_btn_disabled);
            // Integer division shows whole seconds left, for example 42500 ms displays "42s".
            btn_getcode.setText(String.valueOf(millisUntilFinished / 1000).toString() + "s");
            btn_getcode.setEnabled(false);
        }
    }
}
