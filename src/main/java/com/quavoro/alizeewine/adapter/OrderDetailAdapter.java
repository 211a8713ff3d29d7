/*
 * Shows the line items of one order as a display-only list. Each row shows the item name, the
 * count prefixed with "X", discount and original prices from MoneyUtil, and an image loaded
 * through ImageLoader or a placeholder when the picture path is empty. Inflated rows are reused
 * through a Panel stored in the view's tag, so each row's views are looked up only once.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds OrderDetailModel rows; no click handling is attached to any row view.
 */
public class OrderDetailAdapter extends ArrayAdapter<OrderDetailModel> {
    /**
     * The constructor points this at the same list given to super; setList replaces it.
     */
    List<OrderDetailModel> List = new ArrayList<OrderDetailModel>();
    Context context;
    String type;
    String orderid;

    public OrderDetailAdapter(Context context, int resource,
                              List<OrderDetailModel> data) {
        super(context, resource, data);
        List = data;
        this.context = context;
    }


    /**
     * A null list is treated as zero rows.
     */
    @Override
    public int getCount() {
        if (List != null) {

            return List.size();
        }

        return 0;
    }

    @Override
    public OrderDetailModel getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Panel p;
        // Fetched by position, so the position must lie within the current list's bounds.
        OrderDetailModel model = List.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_order_detail,
                    null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }

        String name = model.getName();
        // The count is turned into text by concatenation, so a value of 3 is later shown as "X3".
        String acount = model.getNum() + "";
        if (MTextUtils.isEmpty(name)) {
            name = "";

        }
        if (MTextUtils.isEmpty(acount)) {
            acount = "0";
        }
        p.tv_title.setText(name);
        p.tv_count.setText("X" + acount);
        String pic = model.getPic();
        // An empty picture path shows the bundled placeholder; otherwise the path is appended to
        // the shop host and downloaded.
        if (MTextUtils.isEmpty(pic)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_net_small);
            p.img_pictur.setImageDrawable(drawable);
        } else {
            loadimage("http://www.shop.example" + pic, p.img_pictur);
        }
        // Prices are shown exactly as MoneyUtil formats them, each prefixed with the currency
        // sign.
        String DiscountPrice = MoneyUtil.getDiscountPrice(model);
        String OriginalPrice = MoneyUtil.getOriginalPrice(model);
        p.tv_newprice.setText("￥" + DiscountPrice);
        p.tv_oldprice.setText("￥" + OriginalPrice);

        return convertView;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setList(List<OrderDetailModel> list) {
        this.List = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so reused rows skip repeated findViewById calls.
     */
    class Panel extends BasePanel {
        // img
        public ImageView img_pictur = null;
        // title
        public TextView tv_title = null;
        // nowprice
        public TextView tv_newprice = null;
        // oldprice
        public TextView tv_oldprice = null;
        // count
        public TextView tv_count = null;
        public Button btn_3 = null;

        public Panel(View convertView) {
            super(convertView);
            img_pictur = (ImageView) convertView.findViewById(R.id.img);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_newprice = (TextView) convertView.findViewById(R.id.tv_nowp);
            tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldp);
            tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            btn_3 = (Button) convertView.findViewById(R.id.btn_3);

        }
    }

    /**
     * Loads the image asynchronously into the row's view. When loading fails, it logs a message
     * chosen by the failure type; the other callbacks are empty.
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
                        String message = null;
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
                        Out.i("loading image" + message);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }
                });
    }
}
