/*
 * Shows discounted products in a list, one row per ProductModel, with its name, discounted price,
 * struck-through original price, stock text and picture, plus a buy button that opens BuyDialog
 * pinned to the bottom of the screen. Rows are read from the adapter's own List field rather than
 * ArrayAdapter's storage, so calling setList and then notifyDataSetChanged is how the shown data
 * changes. Pictures load asynchronously through the shared ImageLoader, with a bundled placeholder
 * used when a product has no picture path. Two Volley callbacks parse product responses, report
 * errors through Alert, and end the loading state on MainActivity's toolbar.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.MainActivity;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.ui.AddOrderListener;
import com.quavoro.alizeewine.ui.BuyDialog;
import com.quavoro.alizeewine.utils.CommNetUtils;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends ArrayAdapter<ProductModel> {
    /**
     * Backing data for every row: getCount, getItem and getView all read this field, and it starts
     * as the list passed to the constructor.
     */
    List<ProductModel> List = new ArrayList<ProductModel>();
    int num = 1;
    Context context;
    AddOrderListener listener;
    public DiscountAdapter(Context context, int resource, List<ProductModel> objects) {
        super(context, resource, objects);
        List = objects;
        this.context = context;
        // mQueue is declared further down and is filled here from CommNetUtils for this context.
        mQueue = CommNetUtils.getInstance(context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so after setList(null) the list shows no rows and getItem
        // is never reached.
        return this.List != null ? this.List.size() : 0;
    }

    @Override
    public ProductModel getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change whenever rows are inserted or removed
        // above an item.
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ProductModel model = List.get(position);

        int itemlayout = R.layout.adapter_discount;
        LinearLayout layout = new LinearLayout(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the new LinearLayout wrapper, so that wrapper
        // becomes the row and the passed convertView is never reused. Each call builds a fresh
        // row, so state such as a disabled button never carries over to another product.
        convertView = inflater.inflate(itemlayout, layout, true);
        Panel p = new Panel(convertView);
        convertView.setTag(p);

        String name = model.getName();
        String DiscountPrice =  MoneyUtil.getDiscountPrice(model);
        String OriginalPrice =  MoneyUtil.getOriginalPrice(model);
        String acount = model.getNum();
        name = MTextUtils.isEmpty(name)?"":name;
        // An empty stock value becomes "0", which then takes the sold-out path below.
        acount = MTextUtils.isEmpty(acount)?"0":acount;

        p.tv_titel.setText(name);
        p.tv_newprice.setText("￥"+DiscountPrice);
        p.tv_oldprice.setText("￥"+OriginalPrice);
        p.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This call replaces the flags set on the line above, so the result is strike-through text
        // with anti-aliasing.
        p.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // acount must hold a decimal integer here, because parseInt throws NumberFormatException
        // on anything else.
        int num = Integer.parseInt(acount);

        // Below 200 bottles the low-stock wording is used, otherwise the plain stock wording. For
        // example, "150" gets the first and "350" the second.
        if(num<200){
            p.tv_stock.setText("仅剩" + acount + "瓶");
        }else{
            p.tv_stock.setText("库存" + acount + "瓶");
        }

        // Zero overrides the text that was just set and disables the buy button. "0" first passes
        // the below-200 branch and then lands here.
        if(num == 0){
            p.tv_stock.setText("该商品已售罄");
            p.btn_confirm.setEnabled(false);
        }

        String pciture = model.getPic();
        if (MTextUtils.notEmpty(pciture)) {
            // The stored picture path is appended to a fixed base URL.
            loadimage("http://www.shop.example" + pciture, p.img_pictur);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_net_small);
            p.img_pictur.setImageDrawable(drawable);
        }

        p.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyDialog dialog = new BuyDialog(context, model);
                Window win = dialog.getWindow();
                // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
                // Together with bottom gravity and the dialog animation style, this makes the
                // dialog a full-width panel at the bottom.
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(lp);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialog);
                dialog.show();
            }
        });
        return convertView;
    }


    protected CommNetUtils mQueue = null;

    /** 网络请求返回接收器 */
    Response.Listener<VWResponse> netlistener = new Response.Listener<VWResponse>() {
        @Override
        public void onResponse(VWResponse v) {
            String ress = v.getJsonString();
            Out.d("response", "" + ress);
            // Only responses tagged with the product request flag are parsed. A null parse result
            // shows the generic JSON error, and a parsed result that is not OK shows the server's
            // info text.
            if (v.getRequestFlag() == R.id.flag_product) {
                NetBean<ProductModel, ProductModel> res = GsonUtils.parseJson(v.getJsonString(), new TypeToken<NetBean<ProductModel, ProductModel>>() {
                }.getType());
                if (res == null) {
                    Alert.ShowInfo(context, R.string.err_json);
                } else if (!res.isOk()) {
                    Alert.ShowInfo(context, res.getInfo());
                }
            }
            // The toolbar's loading state ends for every response, whatever its flag or outcome.
            MainActivity.tbBar.finishLoad();
        }
    };
    /** 网络请求异常监听 */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Any network failure is reported with the same JSON error text as a bad parse, and
            // loading also ends here.
            Alert.ShowInfo(context, R.string.err_json);
            MainActivity.tbBar.finishLoad();
        }
    };
    private void loadimage(String mImageUrl,final ImageView mImageView){
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                String message = null;
                // Each failure type maps to a message that is only logged, never shown. A type
                // without a case leaves message null, and that null is logged as is.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                Out.i("loading image"+ message);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });
    }
    class Panel extends BasePanel {
        public TextView tv_titel;
        public TextView tv_newprice;
        public TextView tv_oldprice;
        public TextView tv_stock;
        public ImageView img_pictur;
        public Button btn_confirm;
        public Panel(View convertView) {
            super(convertView);
            tv_titel = (TextView) convertView.findViewById(R.id.tv_titel);
            tv_newprice = (TextView) convertView.findViewById(R.id.tv_price);
            tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
            tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
            img_pictur = (ImageView) convertView.findViewById(R.id.img_good);
            btn_confirm = (Button) convertView.findViewById(R.id.btn_confirm);
            // A non-focusable button keeps the list row itself able to receive item clicks.
            btn_confirm.setFocusable(false);
        }
    }

    public void setAddOrderListener(AddOrderListener listener) {
        this.listener = listener;
    }
    public void setList(List<ProductModel> list) {
        // This replaces only this adapter's field, not ArrayAdapter's internal list. Call
        // notifyDataSetChanged afterwards so the list redraws.
        this.List = list;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
