/*
 * Shows a shopping-cart list in which each row has a checkbox, minus and plus quantity buttons,
 * discount and original prices, and a product image. Check state lives in chackMap under keys "C"
 * plus the row position. The constructor seeds it through init, getCheck reads it, and each row's
 * checkbox listener writes it. Every checkbox change or quantity click reruns changeprice, which
 * sums the checked rows into productiNewPrice and productiOldPrice. It then passes the checked
 * count and both totals to the OrderListener, if one was set.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.ui.OrderListener;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单购物车
 */
public class OrderCarAdapter extends ArrayAdapter<ProductModel> {
    /**
     * Backing rows for the adapter. The constructor points this at the same list given to super,
     * and setList swaps it without resetting chackMap or redrawing.
     */
    List<ProductModel> List = new ArrayList<ProductModel>();
    boolean hasChecked = false;
    /**
     * Maps "C" plus a row position to that row's checked flag. Because it is keyed by position and
     * not by product, a mark stays with the slot even if the rows change.
     */
    public HashMap<String, Boolean> chackMap = new HashMap<String, Boolean>();
    Context context;
    /**
     * Running totals for the checked rows. Only changeprice writes them, and they are read each
     * time the listener is notified.
     */
    float productiNewPrice;
    float productiOldPrice;
    OrderListener orderlistener;

    public OrderCarAdapter(Context context, int resource, List<ProductModel> data) {
        super(context, resource, data);
        List = data;
        this.context = context;
        init();
    }

    /**
     * Puts one false entry per current row, "C0" through "C(n-1)". Rows added later get no key,
     * and getCheck reports a missing key as unchecked.
     */
    public void init() {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            chackMap.put("C" + i, false);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing rather than failing.
        if (List != null) {

            return List.size();
        }

        return 0;
    }

    @Override
    public ProductModel getItem(int position) {
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns false for a missing key instead of unboxing a null Boolean.
     */
    public boolean getCheck(int position) {
        String key = "C" + position;
        if (chackMap.containsKey(key)) {

            return chackMap.get(key).booleanValue();
        }

        return false;
    }

    public void setCheck(int position, boolean check) {
        chackMap.put("C" + position, check);
    }

    /**
     * Looks only at positions 0 to getCount()-1, so map entries left over from a longer list are
     * ignored. For example, with C0 true, C1 false and C2 true over three rows, it returns 2.
     */
    public int getCheckNum() {
        int size = getCount();
        int num = 0;
        for (int i = 0; i < size; i++) {
            String key = "C" + i;
            if (chackMap.containsKey(key)) {
                if (chackMap.get(key)) {
                    num++;
                }
            }
        }

        return num;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Panel p;
        // The position is copied into a final local so the click and check listeners built below
        // can capture it.
        final ProductModel model = List.get(position);
        final int index = position;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_car, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }
        final TextView tv_num = p.tv_num;
        // The model's num string is the stock limit for the plus button. It is parsed as an int,
        // so non-numeric text throws NumberFormatException, and an empty value leaves the limit at
        // 0.
        String num = model.getNum();
        int acount = 0;
        if (MTextUtils.notEmpty(num)) {
            acount = Integer.parseInt(num);
        }
        String titel = model.getName();
        if (MTextUtils.isEmpty(titel)) {
            titel = "";
        }
        p.tv_titel.setText(titel);
        int acrnum = model.getCartNum();
        p.tv_num.setText(acrnum + "");
        String DiscountPrice = MoneyUtil.getDiscountPrice(model);
        String OriginalPrice = MoneyUtil.getOriginalPrice(model);

        p.tv_newprice.setText("￥" + DiscountPrice);
        p.tv_oldprice.setText("￥" + OriginalPrice);
        p.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This second setFlags call replaces the flags set just above, leaving strike-through plus
        // anti-aliasing on the old price.
        p.tv_oldprice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String pciture = model.getPic();
        Out.i("TKINFO", "http://www.shop.example" + pciture);
        // With an empty picture path, the row shows the placeholder drawable instead of starting a
        // download.
        if (MTextUtils.notEmpty(pciture)) {
            loadimage("http://www.shop.example" + pciture, p.img_pictur);
        } else {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.img_net_small);
            p.img_pictur.setImageDrawable(drawable);
        }
        // The box is set from chackMap because a recycled view still shows the previous row's box
        // state. The previous row's listener is taken off first, so setting the box does not record
        // it under that row's position.
        p.checkBox.setOnCheckedChangeListener(null);
        p.checkBox.setChecked(getCheck(index));
        p.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        chackMap.put("C" + index, isChecked);
                        changeprice();
                        if (orderlistener != null) {
                            orderlistener.priceBalance(getCheckNum(),
                                    productiNewPrice, productiOldPrice);
                        }

                    }
                });
        // The minus button lowers the count but never below 1. A count of 1 becomes 0, which
        // triggers the alert and is set back to 1.
        p.tv_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int productNum = List.get(index).getCartNum();
                productNum--;
                if (productNum <= 0) {
                    Alert.ShowInfo(context, "最少购买1件商品");
                    productNum = 1;
                }
                tv_num.setText(productNum + "");
                model.setCartNum(productNum);
                changelist(index, model);
                changeprice();
                if (orderlistener != null) {
                    orderlistener.priceBalance(getCheckNum(),
                            productiNewPrice, productiOldPrice);
                }
            }
        });
        // The stock is captured when the row is bound. The plus button clamps to it: with stock 5
        // and count 5, the count becomes 6, then 5 again, and an alert is shown. With stock 0,
        // pressing plus sets the count to 0.
        final int stock = acount;
        p.tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int productNum = List.get(index).getCartNum();
                productNum++;
                if (productNum > stock) {
                    productNum = stock;
                    Alert.ShowInfo(context, "对不起库存不足");
                }
                tv_num.setText(productNum + "");
                model.setCartNum(productNum);
                changelist(index, model);
                changeprice();
                if (orderlistener != null) {
                    orderlistener.priceBalance(getCheckNum(),
                            productiNewPrice, productiOldPrice);
                }
            }
        });
        return convertView;
    }

    /**
     * Removing and re-inserting at the same index keeps the row's position, so its chackMap key
     * still matches. notifyDataSetChanged then rebinds the visible rows.
     */
    private void changelist(int index, ProductModel model) {
        List.remove(index);
        List.add(index, model);
        notifyDataSetChanged();
    }

    /**
     * Clears both totals, then adds price times cart count for each checked row. The price strings
     * go through Float.parseFloat, so MoneyUtil must return numeric text. For example, a checked
     * row priced "12.5" with count 2 adds 25.0.
     */
    private void changeprice() {
        productiNewPrice = 0;
        productiOldPrice = 0;
        int size = getCount();
        for (int i = 0; i < size; i++) {
            boolean ischeck = getCheck(i);
            if (ischeck) {
                ProductModel model = List.get(i);
                String DiscountPrice = MoneyUtil.getDiscountPrice(model);
                String OriginalPrice = MoneyUtil.getOriginalPrice(model);
                int buynum = model.getCartNum();
                productiNewPrice = productiNewPrice
                        + (Float.parseFloat(DiscountPrice) * buynum);
                productiOldPrice = productiOldPrice
                        + (Float.parseFloat(OriginalPrice) * buynum);
            }
        }
    }

    /**
     * Starts an asynchronous load into the given view. On failure it only logs a message chosen by
     * the failure type; the start and complete callbacks do nothing.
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

    /**
     * Does not redraw or reset check state; notifyDataSetChanged has to follow for the list to
     * show the new rows.
     */
    public void setList(List<ProductModel> list) {
        this.List = list;
    }

    /**
     * The listener is optional; each notification point skips it when it is null.
     */
    public void setorderlistener(OrderListener orderlistener) {
        this.orderlistener = orderlistener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Row view holder. It is built once per inflated row and reused through the view's tag. Its
     * buttons and checkbox are made non-focusable so that the ListView can still receive row
     * clicks.
     */
    class Panel extends BasePanel {
        public TextView tv_titel;
        public TextView tv_newprice;
        public TextView tv_oldprice;
        public TextView tv_reduce;
        public TextView tv_add;
        public TextView tv_num;
        public ImageView img_pictur;
        public CheckBox checkBox;

        public Panel(View convertView) {
            super(convertView);
            tv_titel = (TextView) convertView.findViewById(R.id.tv_titel);
            tv_newprice = (TextView) convertView.findViewById(R.id.tv_price);
            tv_oldprice = (TextView) convertView
                    .findViewById(R.id.tv_oldprice);
            tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
            tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            tv_num = (TextView) convertView.findViewById(R.id.tv_number);
            img_pictur = (ImageView) convertView.findViewById(R.id.img_good);
            checkBox = (CheckBox) convertView.findViewById(R.id.check_order);
            tv_add.setFocusable(false);
            tv_reduce.setFocusable(false);
            checkBox.setFocusable(false);
        }
    }

}
