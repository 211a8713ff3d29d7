/*
 * Purchase dialog for one product: it shows the discounted price, the stock and the picture, and
 * lets the user pick a quantity between zero and the stock. On confirm it opens the order
 * confirmation screen with that product as a one-item list. onCreate binds the views and then
 * calls initview, which reads the stock into acount and sets the starting num. The add, reduce and
 * confirm handlers all share the num field, so initview has to run before any of them can fire.
 */
package com.quavoro.alizeewine.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.alizeewine.ConfirmOrderActivity;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.ProductListModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

//属性设置，带自定义布局的弹窗
public class BuyDialog extends Dialog {
	Button btn_cancel = null;
	TextView tv_price = null, tv_stock = null, tv_reduce = null,
			tv_number = null, tv_add = null;
	ImageView img_good = null;
	Button btn_confirm = null;

	Context context;
	ProductModel model;
	/**
	 * Stock parsed from the model in initview; add uses it as the upper bound for num.
	 */
	int acount;// 库存数量

	public BuyDialog(Context context, ProductModel model) {
		super(context, R.style.dialog);
		this.context = context;
		this.model = model;
	}
	/**
	 * Quantity chosen by the user. It starts at 1 when stock is positive and at 0 otherwise, and
	 * the handlers keep it between 0 and acount.
	 */
	int num = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buy);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_stock = (TextView) findViewById(R.id.tv_stock);
		img_good = (ImageView) findViewById(R.id.img_good);
		tv_reduce = (TextView) findViewById(R.id.tv_reduce);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_add = (TextView) findViewById(R.id.tv_add);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		// Must follow the findViewById calls, because initview writes to tv_price and tv_stock,
		// and must precede the display of num at the end of onCreate.
		initview();
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A quantity of zero blocks the order, which is always the case when stock is 0.
				if(num > 0){
					// The chosen quantity is written into the model object the dialog was built
					// with.
					model.setCartNum(num);
					List<ProductModel> models = new ArrayList<ProductModel>();
					models.add(model);
					ProductListModel productListModel = new ProductListModel();
					productListModel.setProductModel(models);

					Intent intent = new Intent(context,
							ConfirmOrderActivity.class);
					// The receiving activity must read the extra with the same
					// ProductListModel.getSerialversionuid() key.
					intent.putExtra(ProductListModel.getSerialversionuid(), productListModel);
					context.startActivity(intent);
					dismiss();
				}else{
					Alert.ShowInfo(context, "请添加商品的购买数量");
				}
				 
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Increments first, then clamps: with stock 3 and num 3, a tap gives 4, shows the
				// alert and resets num to 3.
				num++;
				if (num > acount) {
					Alert.ShowInfo(context, "对不起，库存不足!");
					num = acount;
				}
				tv_number.setText(String.valueOf(num).toString());
			}
		});

		tv_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the quantity from dropping below zero.
				if (num > 0) {
					num--;
					tv_number.setText(String.valueOf(num).toString());
				}

			}
		});
		tv_number.setText(String.valueOf(num).toString());
	}

	private void initview() {
		
		String price = MoneyUtil.getDiscountPrice(model);
		tv_price.setText("￥" + price);
		// This local string shadows the acount field; a null or empty stock is treated as "0".
		String acount = model.getNum();
		if (MTextUtils.notEmpty(acount)) {
			tv_stock.setText("库存:" + acount + "瓶");
		} else {
			acount = "0";
			tv_stock.setText("库存:" + acount + "瓶");
		}
		// parseInt throws NumberFormatException if the stock text is not a plain integer, such as
		// "2.5".
		this.acount = Integer.parseInt(acount);

		if (this.acount > 0) {
			num = 1;
		}
		String picurl = model.getPic();
		// With no picture path, no load starts and the layout's own image stays.
		if (!MTextUtils.isEmpty(picurl)) {
			loadimage("http://www.shop.example" + picurl, img_good);
		}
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
