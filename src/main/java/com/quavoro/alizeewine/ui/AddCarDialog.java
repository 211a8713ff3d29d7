/*
 * Shows a dialog for putting one product into the shopping cart with a chosen quantity. onCreate
 * binds the views, and initview fills in price and stock and sets the starting quantity. The plus
 * and minus controls keep num between 0 and the stock count. Confirm posts the product id, the
 * quantity and the user token, but only when num is above zero and the id is not already in the
 * cart list kept by MApplication. On a successful reply the model is appended to that list, a cart
 * animation plays and the listener is told; the dialog closes when the animation ends.
 */
package com.quavoro.alizeewine.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.utils.CommNetUtils;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class AddCarDialog extends Dialog {

	Context context;
	Button btn_cancel = null;
	TextView tv_price = null;
	TextView tv_stock = null;
	ImageView img_good = null;
	TextView tv_reduce = null;
	TextView tv_number = null;
	TextView tv_add = null;
	Button btn_confirm = null;
	ProductModel model;
	/**
	 * Quantity the user has picked; it starts at 1 when stock is positive and at 0 otherwise, and
	 * is sent as text with the request.
	 */
	int num = 0;
	protected CommNetUtils mQueue = null;
	private Animation mAnimation;
	ImageView cart_anim_icon;
	/**
	 * Stock count parsed from the model in initview; it is the upper bound for num.
	 */
	int acount;
	public addCarListener addCarListener;

	public AddCarDialog(Context context, ProductModel model) {
		super(context, R.style.dialog);
		this.context = context;
		this.model = model;
		mQueue = CommNetUtils.getInstance(context);
	}

	/**
	 * Handles replies from the shared network queue. Only replies carrying the flag_addcar flag
	 * set in addCar are processed, so replies to other requests are ignored here.
	 */
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			if (response.getRequestFlag() == R.id.flag_addcar) {
				NetBean<ProductModel, ProductModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<ProductModel, ProductModel>>() {
								}.getType());
				// On success the local cart list gains this model, which makes IsAdd refuse the
				// same id next time. The animation started here dismisses the dialog when it ends.
				if (responseT.isOk()) {
					Alert.ShowInfo(context, "添加成功");
					List<ProductModel> list = MApplication.getCardata();
					list.add(model);
					MApplication.setCardata(list);
					cart_anim_icon.setVisibility(View.VISIBLE);
					cart_anim_icon.startAnimation(mAnimation);
					if (addCarListener != null) {
						addCarListener.IsOk(true);
					}
				}
				// Any non-empty message from the server is shown as well, whether or not the call
				// succeeded.
				String info = responseT.getInfo();
				if (MTextUtils.notEmpty(info)) {
					Alert.ShowInfo(context, responseT.getInfo());
				}
			}
		}

	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			// A network or parsing failure only shows a message; the dialog stays open and the
			// cart list is left unchanged.
			Alert.ShowInfo(context, R.string.err_json);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_addcar);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_stock = (TextView) findViewById(R.id.tv_stock);
		img_good = (ImageView) findViewById(R.id.img_good);
		tv_reduce = (TextView) findViewById(R.id.tv_reduce);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_add = (TextView) findViewById(R.id.tv_add);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		cart_anim_icon = (ImageView) findViewById(R.id.cart_anim_icon);
		// initview must run before the click listeners and the first tv_number text, because it
		// sets num and acount.
		initview();
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two checks guard the request: a zero quantity and a product id already in the
				// cart each show a notice instead of sending anything.
				if (num > 0) {
					if (IsAdd(model.getId())) {
						addCar(model.getId(), num + "");
					} else {
						Alert.ShowInfo(context, "购物车已存在该商品");
					}
				} else {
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
				num++;
				// Clamps to stock. With acount 3 and num 3, a tap makes num 4, shows the
				// out-of-stock notice and sets it back to 3; with acount 0, every tap ends at 0.
				if(num > acount){
					Alert.ShowInfo(context, "对不起，库存不足!");
					num = acount;
				}
				tv_number.setText(String.valueOf(num).toString());
			}
		});
		tv_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the quantity from going below zero.
				if (num > 0) {
					num--;
					tv_number.setText(String.valueOf(num).toString());
				}
			}
		});
		tv_number.setText(String.valueOf(num).toString());
		// The animation is loaded here so that mAnimation exists before any success reply can
		// start it.
		initAnimation();
	}

	private void initview() {
		String DiscountPrice = MoneyUtil.getDiscountPrice(model);
		tv_price.setText("￥" + DiscountPrice);
		// Missing stock text is treated as zero. Any other value must be a decimal integer, or
		// Integer.parseInt below throws NumberFormatException.
		String acount = model.getNum();
		if (MTextUtils.notEmpty(acount)) {
			tv_stock.setText("库存:" + acount + "瓶");
		} else {
			acount = "0";
			tv_stock.setText("库存:" + acount + "瓶");
		}
		this.acount = Integer.parseInt(acount);
		// With stock on hand the dialog opens at quantity 1; with none it opens at 0, so confirm
		// is refused.
		if(this.acount > 0 ){
			num = 1;
		}
		// The picture path from the model is appended to a fixed host. With no path, the image
		// view keeps whatever the layout gives it.
		String picurl = model.getPic();
		if (MTextUtils.isEmpty(picurl)) {
		} else {
			loadimage("http://www.shop.example" + picurl, img_good);
		}
	}

	/**
	 * Returns true when the cached cart list is null or holds no product whose id equals the given
	 * one. The whole list is scanned and ids are compared with equals.
	 */
	private boolean IsAdd(String id) {
		boolean isright = true;
		List<ProductModel> list = MApplication.getCardata();
		if (list != null) {
			for (ProductModel obj : list) {
				if (obj.getId().equals(id)) {
					isright = false;
				}
			}
			return isright;
		} else {
			return isright;
		}

	}

	/**
	 * 加载网络图片
	 */
	private void loadimage(String mImageUrl, ImageView mImageView) {
		// Loading is asynchronous, and the listener callbacks do nothing, so a failed load leaves
		// the view unchanged.
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				});

	}

	/**
	 * 动画效果
	 */
	private void initAnimation() {
		// 初始化动画
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.cart_anim);
		// 动画监听器
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the cart icon again and closes the dialog, which ends the flow after a
				// successful add.
				cart_anim_icon.setVisibility(View.INVISIBLE);
				dismiss();
			}
		});
	}

	/**
	 * 添加到购物车
	 */
	private void addCar(String productId, String num) {
		// Builds a form POST. The flag lets the shared listener recognise the reply, and the token
		// from MApplication goes along with the id and quantity.
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_addcar);
		Request.setUrl("https://www.shop.example/Service/Cart/Update");
		Request.addParam("productId", productId);
		Request.addParam("num", num);
		Request.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		// The request runs asynchronously on the queue from CommNetUtils, and the result arrives
		// in listener or errorListener.
		mQueue.add(aGsonRequest);
	}

	/**
	 * Callback for the host screen. In this class it is only called with true, after a successful
	 * add.
	 */
	public interface addCarListener {
		public void IsOk(boolean isOk);
	}

	public addCarListener getAddCarListener() {
		return addCarListener;
	}

	public void setAddCarListener(addCarListener addCarListener) {
		this.addCarListener = addCarListener;
	}
}
