/*
 * Shows the profile tab: a logged-in panel with masked phone, nickname and head picture, or a
 * login prompt when MApplication holds no user. The panel is rebuilt from that user whenever the
 * fragment resumes or is shown again. One click handler compares the clicked view against the
 * bound fields. Most entries send a user who is not logged in to the login screen, and a logged-in
 * user to the order, address, refund or profile screens, with an extra naming the order tab. A tap
 * on the head picture goes to a Callback set by the host, and the instance is shared through
 * getInstance.
 */
package com.quavoro.alizeewine.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.AdessManageActivity;
import com.quavoro.alizeewine.LoginActivity;
import com.quavoro.alizeewine.OrderActivity;
import com.quavoro.alizeewine.PersionInfoActivity;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.RefundListActivity;
import com.quavoro.alizeewine.RefundStatusActivity;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.Mpopuwindow;
import com.quavoro.alizeewine.ui.ServiceDialog;
import com.quavoro.alizeewine.utils.RoundImageView;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.util.MTextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 个人信息界面
 */
public class fragment_user extends BaseFragment implements View.OnClickListener {
    static fragment_user me;
    public RoundImageView img_touxiang;//头像
    RelativeLayout rl_login;//登陆 有用户信
    RelativeLayout rl_notlogin;//未登录界面
    RelativeLayout rl_userinfo;//用户信息；呢称手机
    Button btn_login;
    Mpopuwindow mPopuwindow;

    TextView tv_name = null;//呢称
    TextView tv_num = null;//手机号

    RadioButton rbt_unpay = null;//待支付
    RadioButton rbt_unsend = null;//待发货
    RadioButton rbt_unrecive = null;//待收货
    RadioButton rbt_untext = null;//待评论
    RadioButton rbt_returned = null;//退货

    TextView tv_tuihuo = null;//退货
    TextView tv_info_tuihuo = null;//退货申述

    LinearLayout ll_order = null;//全部订单
    LinearLayout ll_address = null;//收货地址
    LinearLayout ll_backgood = null;//退货列表
    LinearLayout ll_service = null;//联系客服

    /**
     * Returns the shared instance, creating it on the first call only.
     */
    public static fragment_user getInstance() {
        if (me == null) {
            me = new fragment_user();
        }
        return me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        img_touxiang = (RoundImageView) view.findViewById(R.id.img_touxiang);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_num = (TextView) view.findViewById(R.id.tv_num);

        rbt_unpay = (RadioButton) view.findViewById(R.id.rbt_unpay);
        rbt_unsend = (RadioButton) view.findViewById(R.id.rbt_unsend);
        rbt_unrecive = (RadioButton) view.findViewById(R.id.rbt_unrecive);
        rbt_untext = (RadioButton) view.findViewById(R.id.rbt_untext);
        rbt_returned = (RadioButton) view.findViewById(R.id.rbt_returned);

        tv_tuihuo = (TextView) view.findViewById(R.id.tv_tuihuo);
        tv_info_tuihuo = (TextView) view.findViewById(R.id.tv_info_tuihuo);

        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        ll_backgood = (LinearLayout) view.findViewById(R.id.ll_backgood);
        ll_service = (LinearLayout) view.findViewById(R.id.ll_service);

        rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
        rl_notlogin = (RelativeLayout) view.findViewById(R.id.rl_notlogin);
        rl_userinfo = (RelativeLayout) view.findViewById(R.id.rl_userinfo);

        btn_login = (Button) view.findViewById(R.id.btn_login);

        // Twelve views share this one listener, and onClick tells them apart by identity.
        img_touxiang.setOnClickListener(this);
        rl_userinfo.setOnClickListener(this);
        rbt_unpay.setOnClickListener(this);
        rbt_unsend.setOnClickListener(this);
        rbt_unrecive.setOnClickListener(this);
        rbt_untext.setOnClickListener(this);
        rbt_returned.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_backgood.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        btn_login.setOnClickListener(this);

    }

    /**
     * Rebuilding here lets a login or profile change made in another screen show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUser();
    }

    /**
     * Showing a hidden fragment does not call onResume, so the panel is rebuilt here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initUser();
        }
        super.onHiddenChanged(hidden);
    }

    private void initUser() {
        UserModel userModel = MApplication.getUsermodel();
        if (userModel != null) {
            rl_login.setVisibility(View.VISIBLE);
            rl_notlogin.setVisibility(View.GONE);
            String phone = userModel.getMobile();
            String name = userModel.getNickName();
            String headpic = userModel.getHeadPic();
            // With an empty phone, the number shows empty; the nickname is set either way.
            String maskNumber = "";
            if (MTextUtils.notEmpty(phone)) {
                int length = phone.length();
                // Hides the fourth to seventh characters: "13812345678" becomes "138****5678", a
                // 5-character "12345" becomes "123****", and three characters or fewer show
                // unchanged.
                if (length >= 7) {
                    maskNumber = phone.substring(0, 3)
                            + "****"
                            + phone.substring(7,
                            phone.length());

                } else if (length > 3) {
                    maskNumber = phone.substring(0, 3)
                            + "****";
                } else {
                    maskNumber = phone;
                }
            }
            tv_num.setText(maskNumber);
            tv_name.setText(name);

            // An empty picture path shows the default icon; otherwise the path is appended to the
            // server host.
            if (MTextUtils.isEmpty(headpic)) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.content_user_icon);
                img_touxiang.setImageDrawable(drawable);
            } else {
                String mImageUrl = "https://www.shop.example" + headpic;
                loadimage(mImageUrl, img_touxiang);
            }

        } else {
            rl_login.setVisibility(View.GONE);
            rl_notlogin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Lets the host show a picture it obtained, for example after the head-picture callback.
     */
    public void setHeadImg(Bitmap bm) {
        img_touxiang.setImageBitmap(bm);
    }

    /**
     * Only failure is handled; the started and complete callbacks are left empty, and the image
     * itself is set by the loader.
     */
    private void loadimage(String mImageUrl, ImageView mImageView) {
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // A failed download falls back to the default user icon.
                        // Read through the view, which keeps its resources after the fragment is
                        // detached.
                        Drawable drawable = img_touxiang.getResources().getDrawable(
                                R.drawable.content_user_icon);
                        img_touxiang.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }
                });
    }

    /**
     * Opens the customer-service dialog anchored to the bottom of the screen, with animations from
     * the dialog style.
     */
    private void showDialog() {
        ServiceDialog dialog = new ServiceDialog(ac);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog);
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // The user is read once per click and decides between the login screen and the target
        // screen.
        UserModel userModel = MApplication.getUsermodel();
        if (v == ll_order) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, OrderActivity.class);
                // The extra names the order tab to open; the status buttons below pass their own
                // names.
                intent.putExtra("ORDERTYPE", "rbt_all");
                startActivity(intent);
            }
        } else if (v == ll_address) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, AdessManageActivity.class);
                intent.putExtra("TYPE", "MANAGE");
                startActivity(intent);
            }
        } else if (v == ll_backgood) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, RefundListActivity.class);
                startActivity(intent);
            }
        } else if (v == ll_service) {
            // Customer service is the one entry open without a login check.
            showDialog();
        } else if (v == rl_userinfo) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, PersionInfoActivity.class);
                startActivity(intent);
            }
        } else if (v == rbt_unpay) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, OrderActivity.class);
                intent.putExtra("ORDERTYPE", "rbt_unpay");
                startActivity(intent);
            }
        } else if (v == rbt_unsend) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, OrderActivity.class);
                intent.putExtra("ORDERTYPE", "rbt_unsend");
                startActivity(intent);
            }
        } else if (v == rbt_unrecive) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, OrderActivity.class);
                intent.putExtra("ORDERTYPE", "rbt_unrecive");
                startActivity(intent);
            }
        } else if (v == rbt_untext) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, OrderActivity.class);
                intent.putExtra("ORDERTYPE", "rbt_untext");
                startActivity(intent);
            }
        } else if (v == rbt_returned) {
            if (userModel == null) {
                startActivity(new Intent(ac, LoginActivity.class));
            } else {
                Intent intent = new Intent(ac, RefundStatusActivity.class);
                startActivity(intent);
            }
        } else if (v == btn_login) {
            Intent intent = new Intent(ac, LoginActivity.class);
            startActivity(intent);
        } else if (v == img_touxiang) {
            // With no callback set, tapping the head picture does nothing.
            if (callback != null)
                callback.getHeadImg();
        }

    }

    /**
     * Set by the host through setCallback; it stays null until then.
     */
    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host to handle a tap on the head picture, for example by picking a new
     * one.
     */
    public interface Callback {
        void getHeadImg();
    }
}
