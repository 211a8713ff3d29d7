/*
 * Row view for one product in an order. It fills in the name, count, current and original price
 * and picture from the detail model, and shows a comment button only for orders of the daipinjia
 * type. Each constructor stores index, type and model before calling initView, which binds the
 * views and runs initdata, so these fields must be set first. Tapping the button opens
 * CommentActivity, either to write a comment (ACTION) or to view one (LOOK), and notifies the
 * optional listener before a write.
 */
package com.quavoro.alizeewine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.CommentActivity;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.base.OrderType;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class OrderGoodView extends RelativeLayout {

	Context context;
	/**
	 * Position of this row, passed to the listener when a comment is started.
	 */
	int index;
	String type;
	public View convertView;
	public ImageView img_pictur = null;
	public TextView tv_title = null, tv_nowp = null, tv_oldp = null,
			tv_count = null;
	public Button btn_3 = null;
	/**
	 * Set after construction; the click handler reads it only at click time, so a later
	 * setListener still takes effect.
	 */
	OrderEditListener listener;
	OrderDetailModel model;

	public OrderGoodView(Context context, int index, String type,
			OrderDetailModel model) {
		super(context);
		this.context = context;
		this.index = index;
		this.type = type;
		this.model = model;
		initView(context);
	}

	public OrderGoodView(Context context, AttributeSet attrs, int index,
			String type, OrderDetailModel model) {
		super(context, attrs);
		this.context = context;
		this.index = index;
		this.type = type;
		this.model = model;
		initView(context);
	}

	private void initView(Context context) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.adapter_order_good, this, true);
		img_pictur = (ImageView) convertView.findViewById(R.id.img);
		tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_nowp = (TextView) convertView.findViewById(R.id.tv_nowp);
		tv_oldp = (TextView) convertView.findViewById(R.id.tv_oldp);
		tv_count = (TextView) convertView.findViewById(R.id.tv_count);
		btn_3 = (Button) convertView.findViewById(R.id.btn_3);
		initdata();
	}

	private void initdata() {
		String name = model.getName();
		// The concatenation always yields a non-null string, so the empty check below only catches
		// an empty result.
		String acount = model.getNum() + "";
		if (MTextUtils.isEmpty(name)) {
			name = "";
		}
		if (MTextUtils.isEmpty(acount)) {
			acount = "0";
		}
		tv_title.setText(name);
		tv_count.setText("X" + acount);

		String nowprice = MoneyUtil.getDiscountPrice(model);

		String oldprice = model.getOriginalPrice();
		if (MTextUtils.isEmpty(oldprice)) {
			oldprice = "0.00";
		}
		// Prices longer than six characters are cut, so "1234.567" becomes "1234.5...".
		if (oldprice.length() > 6) {
			oldprice = oldprice.substring(0, 6) + "...";
		}

		if (MTextUtils.isEmpty(nowprice)) {
			nowprice = "0.00";
		}
		if (nowprice.length() > 6) {
			nowprice = nowprice.substring(0, 6) + "...";
		}
		tv_nowp.setText("￥" + nowprice);
		tv_oldp.setText("￥" + oldprice);

		String status = model.getCommentStatus();
		// type must be non-null here, or equals throws.
		if (type.equals(OrderType.daipinjia)) {
			if (!MTextUtils.isEmpty(status)) {
				// A commented item gets the view text but its button is hidden, so only
				// uncommented items show it. With a null or empty status the button keeps the
				// layout's text and stays visible.
				if (status.equals("已评价")) {
					btn_3.setText("查看评论");
					btn_3.setVisibility(View.GONE);
				}else{
					btn_3.setText("立即评论");
				}
				
			}
		} else {
			btn_3.setVisibility(View.GONE);
		}
		btn_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The branch depends on the button's current text, so a button still showing the
				// layout's text opens LOOK mode.
				if (btn_3.getText().equals("立即评论")) {
					if (listener != null) {
						// The listener receives an empty type and a null model; only the index
						// carries information.
						listener.action("", null, index);
					}
					Intent intent = new Intent(context, CommentActivity.class);
					intent.putExtra("TYPE", "ACTION");
					// CommentActivity must read the model with the same
					// OrderDetailModel.getSerialversionuid() key.
					intent.putExtra(OrderDetailModel.getSerialversionuid(),
							model);
					context.startActivity(intent);
				} else {

					Intent intent = new Intent(context, CommentActivity.class);
					intent.putExtra("TYPE", "LOOK");
					intent.putExtra(OrderDetailModel.getSerialversionuid(),
							model);
					context.startActivity(intent);
				}

			}
		});
		String url = model.getPic();
		// An empty picture path shows the bundled small placeholder instead of loading.
		if (MTextUtils.isEmpty(url)) {
			Drawable srawable = context.getResources().getDrawable(
					R.drawable.img_net_small);
			img_pictur.setImageDrawable(srawable);
		} else {
			loadimage("http://www.shop.example" + url, img_pictur);
		}

	}

	public OrderEditListener getListener() {
		return listener;
	}

	public void setListener(OrderEditListener listener) {
		this.listener = listener;
	}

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
						// Each failure type maps to a text that is only logged; for any other type
						// the message stays null.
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
