/*
 * Lets the user pick one of two payment types for an order and passes the choice on to
 * PayActivity. The constructor only stores the context, the order and the amount. onCreate
 * inflates the layout, binds the views, checks the WXAPI through initdata, and wires three click
 * handlers. Tapping either option row swaps the two check icons and sets type. Submitting with a
 * positive amount dismisses the dialog, starts PayActivity with the type and the order as extras,
 * and then notifies the optional OrderEditListener.
 */
package com.quavoro.alizeewine.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.PayActivity;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.OrderModel;
import com.talriza.kit.utils.ui.Alert;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 描述: 支付选择Dailog
 */
public class PayDialog extends Dialog {

    Context context;
    OrderModel model;
    OrderEditListener ordereditlistener;

    RelativeLayout rl_weixin;
    RelativeLayout rl_zhifubao;
    ImageButton imgbtn_zhifubao;
    ImageButton imgbtn_weixin;
    TextView tv_money;
    TextView tv_submint;
    TextView tv_weixin;
    TextView tv_zhifubao;
    /**
     * Sent as the TYPE extra. It stays "zhifubao" unless the weixin row is tapped.
     */
    String type="zhifubao";
    /**
     * Shown as-is after the currency sign. For example, 12.5 is shown as "￥12.5" and 10 as
     * "￥10.0".
     */
    float money;

    public PayDialog(Context context, OrderModel model, float money) {
        super(context, R.style.dialog);
        this.context = context;
        this.model = model;
        this.money = money;
    }

    private IWXAPI api = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);

        rl_weixin = (RelativeLayout) (findViewById(R.id.rl_weixin));
        rl_zhifubao = (RelativeLayout) (findViewById(R.id.rl_zhifubao));
        imgbtn_zhifubao = (ImageButton) (findViewById(R.id.imgbtn_zhifubao));
        imgbtn_weixin = (ImageButton) (findViewById(R.id.imgbtn_weixin));
        tv_money = (TextView) (findViewById(R.id.tv_money));
        tv_submint = (TextView) (findViewById(R.id.tv_submint));
        tv_weixin = (TextView) (findViewById(R.id.tv_weixin));
        tv_zhifubao = (TextView) (findViewById(R.id.tv_zhifubao));
        // Runs before the listeners are set. If it disables rl_weixin, that row's click handler
        // will not fire, and type can only stay "zhifubao".
        initdata();
        tv_money.setText("￥" + money);
        rl_weixin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgbtn_zhifubao.setImageResource(R.drawable.icon_noselected_bg);
                        imgbtn_weixin.setImageResource(R.drawable.icon_selected_bg);
                        type = "weixin";
                    }
                }
        );
        rl_zhifubao.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgbtn_zhifubao.setImageResource(R.drawable.icon_selected_bg);
                        imgbtn_weixin.setImageResource(R.drawable.icon_noselected_bg);
                        type = "zhifubao";
                    }
                }
        );

        tv_submint.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blocks a zero or negative amount with a message and keeps the dialog
                        // open.
                        if (money <= 0){
                            Alert.ShowInfo(context,"金额为零,不能付款");
                            return;
                        }
                        dismiss();
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("TYPE", type);
                        // The extra's key is whatever OrderModel.getSerialversionuid() returns, so
                        // the receiving side has to look the order up with that same key.
                        intent.putExtra(OrderModel.getSerialversionuid(), model);
                        context.startActivity(intent);
                        if (ordereditlistener!=null){
                            // The listener gets null, null and 0. It is only told that a payment
                            // was submitted.
                            ordereditlistener.action(null,null,0);
                        }
                    }
                }
        );

    }

    private void initdata() {
        // Creates the WXAPI on the application context and registers the same app id string that
        // it is created with.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean weixin = isWXAppInstalledAndSupported(api);
        // If the app is missing or too old, the row's label is replaced with a notice and the row
        // is disabled.
        if (!weixin){
            tv_weixin.setText("未安装微信或版本过低,暂不可用");
            rl_weixin.setEnabled(false);
        }
    }

    private boolean isWXAppInstalledAndSupported( IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public OrderEditListener getOrdereditlistener() {
        return ordereditlistener;
    }

    public void setOrdereditlistener(OrderEditListener ordereditlistener) {
        this.ordereditlistener = ordereditlistener;
    }
}
