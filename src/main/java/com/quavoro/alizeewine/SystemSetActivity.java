/*
 * Settings screen with rows that open other screens, image cache size and clearing, logout, and a
 * version check. The cache size is measured once, at creation, from the image cache directory
 * under the SD card root, and the same value is reused in the clear-cache prompt. A version check
 * runs on every resume and when the upgrade row is tapped. The shared ischeck flag marks a
 * user-requested check: it makes setVersion open the download link and show result notices, while
 * an automatic check only updates the version text. The agent row and the logout button are
 * disabled when no user model is stored.
 */
package com.quavoro.alizeewine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.BeanUtils;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.bean.VersionModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.AppUtil;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;

public class SystemSetActivity extends RootActivity implements View.OnClickListener {

    SystemSetActivity me;
    RelativeLayout rl_agents = null;
    RelativeLayout rl_feedback = null;
    RelativeLayout rl_guide = null;
    RelativeLayout rl_upgrade = null;
    RelativeLayout rl_about = null;
    RelativeLayout rl_cache = null;
    Button btn_logout = null;
    TextView tv_version;
    TextView tv_size;
    TitleBar tbBar;
    /**
     * file, size_long, size and iscache are set in onCreate. iscache true means the directory
     * existed and its size was read, and the clear action requires it.
     */
    File file = null;
    long size_long = 0;
    String size;
    boolean iscache = false;
    /**
     * Read from the kit configuration when the activity object is constructed, before onCreate. It
     * is a path relative to MFileUtils.getSDCardRoot().
     */
    private String filePath = Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
    /**
     * Marks a check the user started. The response listener resets it to false after it handles a
     * response.
     */
    boolean ischeck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemset);
        me = this;
        tbBar=new TitleBar(this);
        tbBar.setTitle("系统设置");
        tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
        tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();

            }
        });

        rl_agents = (RelativeLayout) findViewById(R.id.rl_agents);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_guide = (RelativeLayout) findViewById(R.id.rl_guide);
        rl_upgrade = (RelativeLayout) findViewById(R.id.rl_upgrade);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_cache = (RelativeLayout) findViewById(R.id.rl_cache);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_size = (TextView) findViewById(R.id.tv_size);
        rl_agents.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_upgrade.setOnClickListener(this);
        rl_cache.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_guide.setOnClickListener(this);
        btn_logout.setOnClickListener(this);


        file = new File(MFileUtils.getSDCardRoot() + filePath);
        // A missing directory, or a failed size read, leaves iscache false, so clearing is refused
        // later. A missing directory also leaves size_long at 0.
        if (MFileUtils.isFileExist(file)) {
            try {
                size_long = MFileUtils.getFileSize(file);
                iscache = true;
            } catch (Exception e) {
                e.printStackTrace();
                iscache = false;
            }

        } else {
            Out.w("getSize", "file is not Exist" + "");
            Out.w("getSize", "path=" + MFileUtils.getSDCardRoot()
                    + filePath + "");
        }

        // The formatted size is shown as a hint and is also placed in the clear-cache prompt text.
        size = MFileUtils.FormetFileSize(size_long, "0k");
        tv_size.setHint(size);



        UserModel userModel = MApplication
                .getUsermodel();
        // Becoming an agent and logging out both need a stored user. Without one, both controls
        // are disabled.
        if (userModel == null) {
            rl_agents.setEnabled(false);
            btn_logout.setEnabled(false);
        } else {
            rl_agents.setEnabled(true);
            btn_logout.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume checks the version again, so the version text stays current. The check
        // stays silent unless ischeck is already set.
        tbBar.loading();
        getUpdata();
    }

    @Override
    public void onClick(View v) {
        if (v == rl_agents) {
            Intent intent = new Intent(this, BecomeAgentActivity.class);
            startActivity(intent);
        } else if (v == rl_feedback) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            startActivity(intent);

        } else if (v == rl_upgrade) {
            // ischeck is set just after the request is queued. The listener reads it only when the
            // response is delivered, so this check reports its result.
            getUpdata();
            tbBar.loading();
            ischeck=true;
        } else if (v == rl_cache) {
            DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletes the cache directory recursively. On success it also clears the kit's
                    // four in-memory image collections, so the memory state matches the emptied
                    // directory.
                    if (iscache&&(null!=file)) {
                        if (MFileUtils.RecursionDeleteFile(file)) {
                            Alert.ShowInfo(me, "已清除缓存");

                            tv_size.setHint("");
                            MApplication.talriza.file.imageCache.clear();
                            MApplication.talriza.file.imageRStack.clear();
                            MApplication.talriza.file.imageStack.clear();
                            MApplication.talriza.file.isDownload.clear();
                        } else {
                            Out.w("rl_clean onclick", "file 存在 删除失败");
                        }
                    } else {
                        Out.w("rl_clean onclick",
                                "iscache=" + iscache + "  file is null?"
                                        + (null == file));
                    }

                }
            };
            DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            };
            Alert.SelectInfo(me, "确认清理缓存?本次可释放" + size + "空间", "提示",
                    SureOnClickListener, cancelOnClickListener);
        } else if (v == btn_logout) {
            // Clears the stored user, mobile, password and token, and nulls Cardata and the
            // address list. The blank mobile and password also stop SplashActivity's auto-login on
            // the next launch.
            MApplication.setUsermodel(null);
            MApplication.setMobile("");
            MApplication.setPass("");
            MApplication.setToken("");
            MApplication.setCardata(null);
            MApplication.setAdresslist(null);

            finish();
        } else if (v == rl_about) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("TYPE", "关于我们");
            intent.putExtra("URL", "http://www.shop.example/Service/Content/AboutUs");
            startActivity(intent);
        }else if(v==rl_guide){
            Intent intent = new Intent(this, FirstActivity.class);
            startActivity(intent);

        }
    }

    Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {

        // Parses the version response through BeanUtils and passes a usable result to setVersion.
        // Otherwise it shows a notice only for manual checks: the server's info text, or a JSON
        // error when parsing gave nothing. It then resets ischeck and stops the title-bar loader.
        @Override
        public void onResponse(VWResponse response) {

            String ress = response.getJsonString();
            Out.d("response", ress + "");
            BeanUtils<VersionModel, VersionModel> utils = new BeanUtils<VersionModel, VersionModel>(me, ress,
                    new TypeToken<NetBean<VersionModel, VersionModel>>() {
                    }.getType());
            NetBean<VersionModel, VersionModel> responseT = utils.getNetBean();
            if (responseT != null && responseT.isOk() && null != responseT.getData()) {

                setVersion(responseT.getData());
            } else {
                if (ischeck) {
                    Alert.ShowInfo(me, responseT != null ? responseT.getInfo() : getString(R.string.err_json));
                }

            }
            ischeck = false;
            tbBar.finishLoad();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        // On failure, a notice is shown for automatic and manual checks alike, and the title-bar
        // loader stops.
        @Override
        public void onErrorResponse(VolleyError error) {
            Alert.ShowInfo(me, R.string.err_json);
            tbBar.finishLoad();
        }
    };

    /**
     * Any string difference between the server's versionCode and AppUtil.getVersionCode counts as
     * a new version, with no numeric ordering; for example, server "12" and app "11" differ. A
     * manual check then opens the file URL with an ACTION_VIEW intent, while an automatic check
     * only changes the version text. When the codes match, an up-to-date notice appears only on
     * manual checks.
     */
    private void setVersion(VersionModel versionmodel) {
        String version = AppUtil.getVersionCode(me);
        if (null != versionmodel) {
            if (!versionmodel.getVersionCode().equals(version)) {
                String fileurl = versionmodel.getFileUrl() + "";
                Out.e("fileurl-------------", fileurl);
                if (ischeck) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(fileurl);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    tv_version.setText("有最新的版本可供下载");
                }

            } else {
               if(ischeck) Alert.ShowInfo(this, "已经是最新的版本");
            }
        }
    }

    /**
     * Posts with no parameters and no flag. The listener never checks a flag and treats every
     * response it receives as version data.
     */
    private void getUpdata() {
        VWRequest testRequest = new VWRequest();
        testRequest.setRequestType(WebRequest.RequestType.httpClientPost);

        testRequest.setUrl("https://www.shop.example/Service/Update/Index");
        testRequest.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
        mQueue.add(aGsonRequest);
    }
}
