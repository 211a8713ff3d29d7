/*
 * Shows the splash layout for three seconds, then opens MainActivity and finishes. If a mobile
 * number and a password are stored in MApplication, it sends a login request in the meantime. On
 * success it stores the user model and its token in MApplication for later requests. Navigation
 * does not wait for the login: it runs on the timer whether or not a response has arrived, and a
 * failed login is ignored.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.UserModel;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

public class SplashActivity extends RootActivity {
    /**
     * Static reference used by the static GoMain to start the next screen and finish this one. It
     * points to the most recently created instance.
     */
    private static SplashActivity me;

    /**
     * Guards the delayed navigation so that it runs at most once and never after the screen has
     * paused.
     */
    boolean isrun = true;

    String logname;
    String pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        me = this;
        logname = MApplication.getMobile();
        pass = MApplication.getPass();
        // Auto-login runs only when both credentials are non-empty. Logging out in the settings
        // screen blanks them, so this step is skipped afterwards.
        if (MTextUtils.notEmpty(logname) && MTextUtils.notEmpty(pass)) {
            LogIn(pass, logname);
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isrun) {
                    isrun = false;
                    GoMain();
                }
            }
        }, 3000); // 这里3000是三秒 单位是毫秒
    }

    private static void GoMain() {

        Intent intent = new Intent(me, MainActivity.class);
        me.startActivity(intent);
        me.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen before three seconds, for example with Home, finishes it and clears
        // isrun. The pending runnable then does nothing and MainActivity is not opened.
        finish();
        isrun = false;
    }

    /**
     * Takes the password first and the mobile number second, and sends them as Password and
     * LoginName. Flag R.id.flag_login is the value the listener matches.
     */
    private void LogIn(String Password, String Mobile) {
        VWRequest testRequest = new VWRequest();
        testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
        testRequest.setFlag(R.id.flag_login);
        testRequest.setUrl("https://www.shop.example/Service/User/Login");
        testRequest.addParam("LoginName", Mobile).addParam("Password", Password);
        testRequest.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
        mQueue.add(aGsonRequest);
    }

    Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {

        @Override
        public void onResponse(VWResponse response) {
            int Flag = response.getRequestFlag();
            // the login response carries the user token, so only the flag is logged
            Out.d("response", "flag=" + Flag);
            if (Flag == R.id.flag_login) {
                NetBean<UserModel, UserModel> responseT = GsonUtils.parseJson(response.getJsonString(),
                        new TypeToken<NetBean<UserModel, UserModel>>() {
                        }.getType());
                if (null != responseT)
                    if (responseT.isOk()) {
                        UserModel userModel = responseT.getData();
                        MApplication.setUsermodel(userModel);
                        MApplication.setToken(userModel.getToken());
                    }
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

}
