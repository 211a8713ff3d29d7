/*
 * Hosts the four bottom tabs as shared fragment singletons, switching them by hide and show in one
 * container, and drives the title bar's right button for each tab. On every resume it refreshes
 * the cart badge and, when a user is logged in, posts the cart-list request through Volley. The
 * reply replaces the app-wide cart data and updates the badge. For the avatar, fragment_user calls
 * back getHeadImg, onActivityResult decodes the captured or picked picture into headbitmap, and
 * onResumeFragments hands it to fragment_user. The cart tab's buy or delete mode is kept here and
 * pushed to fragment_car on each toggle.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.API;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.fragment.fragment_car;
import com.quavoro.alizeewine.fragment.fragment_discount;
import com.quavoro.alizeewine.fragment.fragment_kind;
import com.quavoro.alizeewine.fragment.fragment_user;
import com.quavoro.alizeewine.ui.SelectPictreListener;
import com.quavoro.alizeewine.ui.SelectPictureDialog;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.util.Out;

import java.io.InputStream;
import java.util.List;

/**
 * 主界面：商品、特价、购物车、我的 四个标签，标题栏右边是各标签的操作(搜索、编辑购物车、设置)
 */
public class MainActivity extends RootActivity implements View.OnClickListener, fragment_user.Callback {
	/**
	 * Set in onCreate and read by the static setRedNot, so setRedNot needs an activity that has
	 * already been created.
	 */
	static MainActivity me;
	/** 各标签加载时转圈 */
	public static TitleBar tbBar;
	RadioButton rbt_kind;// 商品
	RadioButton rbt_goods;// 特价
	RadioButton rbt_goodsbasket;// 购物车
	RadioButton rbt_mygoods;// 我的
	TextView tv_dot;// 购物车里的商品数
	/**
	 * Fragment currently shown, null until the first showTab; it is compared by identity with the
	 * getInstance() singletons to tell which tab is current.
	 */
	Fragment nowfragment;
	/** 购物车的模式：buy 结算，delete 删除 */
	String carmodel = "buy";
	/** 选好的头像，等fragment_user按用户资料重设头像之后再放上 */
	Bitmap headbitmap;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	static final int CAMERA = 1;
	static final int PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 标签用各fragment的getInstance()，不让fragment manager恢复它保存的fragment
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		// Must be set before anything calls setRedNot, which onResume does.
		me = this;
		tbBar = new TitleBar(this);
		tbBar.hideLeft();
		tbBar.tv_msg_right.setOnClickListener(this);

		rbt_kind = (RadioButton) findViewById(R.id.rbt_kind);
		rbt_goods = (RadioButton) findViewById(R.id.rbt_goods);
		rbt_goodsbasket = (RadioButton) findViewById(R.id.rbt_goodsbasket);
		rbt_mygoods = (RadioButton) findViewById(R.id.rbt_mygoods);
		tv_dot = (TextView) findViewById(R.id.tv_dot);
		rbt_kind.setOnClickListener(this);
		rbt_goods.setOnClickListener(this);
		rbt_goodsbasket.setOnClickListener(this);
		rbt_mygoods.setOnClickListener(this);

		// Registered before the first tab is shown, so a tap on the avatar in fragment_user
		// reaches getHeadImg.
		fragment_user.getInstance().setCallback(this);
		// Starts on the product tab; nowfragment is still null here, so the transaction only adds
		// the fragment.
		showTab(rbt_kind);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the badge from the cached cart at once; getCarList refreshes it again when the
		// reply arrives.
		setRedNot();
		// The cart is fetched only when a user model exists, since the request sends the user's
		// token.
		if (MApplication.getUsermodel() != null) {
			getCarList();
		}
		// fragment_car回到前台时重新回到结算模式
		if (nowfragment == fragment_car.getInstance()) {
			setCarmodel("buy");
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// onActivityResult runs before the fragments resume, so the picture is applied here, once
		// fragment_user's views are ready.
		if (headbitmap != null) {
			// 头像还在下载的话，下载完会盖住选好的图片
			ImageLoader.getInstance().cancelDisplayTask(fragment_user.getInstance().img_touxiang);
			fragment_user.getInstance().setHeadImg(headbitmap);
			// Cleared so the same picture is not applied again on the next resume.
			headbitmap = null;
		}
	}

	/**
	 * 显示一个标签的fragment，第一次显示时才加入
	 */
	private void showTab(View rbt) {
		// Picks the fragment, title and right-button text from the tapped view; any view other
		// than the three checked, including rbt_kind, gives the product tab.
		Fragment fragment;
		String title;
		String right;
		if (rbt == rbt_goods) {
			fragment = fragment_discount.getInstance();
			title = "特价商品";
			right = "";
		} else if (rbt == rbt_goodsbasket) {
			fragment = fragment_car.getInstance();
			title = "购物车";
			right = "编辑";
		} else if (rbt == rbt_mygoods) {
			fragment = fragment_user.getInstance();
			title = "个人中心";
			right = "设置";
		} else {
			fragment = fragment_kind.getInstance();
			title = getString(R.string.app_name);
			right = "搜索";
		}
		// Tapping the current tab does nothing, so its title and cart mode stay unchanged.
		if (fragment == nowfragment) {
			return;
		}
		// 换标签时fragment_car回到结算模式(onHiddenChanged)
		carmodel = "buy";
		tbBar.setTitle(title);
		tbBar.tv_msg_right.setText(right);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Hiding instead of removing keeps each fragment's views and state across tab switches.
		if (nowfragment != null) {
			ft.hide(nowfragment);
		}
		// Each fragment is added to fl_main only the first time; later visits just show it.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.fl_main, fragment);
		}
		// Lets the switch go through even when called after the state has been saved.
		ft.commitAllowingStateLoss();
		nowfragment = fragment;
	}

	/**
	 * The button names the action that leaves the current mode: in buy mode it reads 编辑, and in
	 * delete mode it reads 完成.
	 */
	private void setCarmodel(String model) {
		carmodel = model;
		tbBar.tv_msg_right.setText(model.equals("buy") ? "编辑" : "完成");
	}

	@Override
	public void onClick(View v) {
		// The right button opens search on the product tab, opens settings on the user tab and
		// toggles edit mode on the cart tab. On the discount tab it does nothing.
		if (v == tbBar.tv_msg_right) {
			if (nowfragment == fragment_kind.getInstance()) {
				startActivity(new Intent(this, SearchActivity.class));
			} else if (nowfragment == fragment_user.getInstance()) {
				startActivity(new Intent(this, SystemSetActivity.class));
			} else if (nowfragment == fragment_car.getInstance()) {
				// Toggles between the two modes: for example, "buy" becomes "delete", the button
				// turns to 完成, and fragment_car receives "delete".
				setCarmodel(carmodel.equals("buy") ? "delete" : "buy");
				fragment_car.getInstance().editcar(carmodel);
			}
		} else {
			// The four radio buttons all route here.
			showTab(v);
		}
	}

	/**
	 * 购物车标签上显示购物车里的商品数，购物车变了之后调用
	 */
	public static void setRedNot() {
		// Shows the cached cart size, so three items show "3"; a null or empty list hides the
		// badge. Being static, it can be called without a reference to the activity, but it relies
		// on me.
		List<ProductModel> list = MApplication.getCardata();
		if (list != null && list.size() > 0) {
			me.tv_dot.setText(list.size() + "");
			me.tv_dot.setVisibility(View.VISIBLE);
		} else {
			me.tv_dot.setVisibility(View.GONE);
		}
	}

	private void getCarList() {
		// Posts for the cart list with the token. The flag lets the shared listener recognise the
		// reply, and the title-bar spinner runs until either listener calls finishLoad.
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_cardata);
		Request.setUrl(API.CartController.List);
		Request.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		tbBar.loading();
	}

	/**
	 * Shared success handler for this activity's VWRequests. Only the cart flag is parsed, but the
	 * spinner stops for any flag.
	 */
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResponse(VWResponse response) {
			Out.d("response", "" + response.getJsonString());
			if (response.getRequestFlag() == R.id.flag_cardata) {// 购物车
				// The cart comes back as the datas list. A null parse result or a reply with ok
				// false leaves the cached cart and the badge unchanged.
				NetBean<ProductModel, ProductModel> responseT = GsonUtils.parseJson(
						response.getJsonString(), new TypeToken<NetBean<ProductModel, ProductModel>>() {
						}.getType());
				if (responseT != null && responseT.isOk()) {
					MApplication.setCardata(responseT.getDatas());
					setRedNot();
				}
			}
			tbBar.finishLoad();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Errors only stop the spinner; the cached cart and the badge keep their old values.
			tbBar.finishLoad();
		}
	};

	/**
	 * 点头像：拍照或从相册选一张图片
	 */
	@Override
	public void getHeadImg() {
		// Camera and gallery both come back through onActivityResult with CAMERA or PHOTO; cancel
		// does nothing.
		SelectPictureDialog dialog = new SelectPictureDialog(this);
		dialog.setSelectPictreListener(new SelectPictreListener() {
			@Override
			public void CameraOnclick() {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			}

			@Override
			public void PhotoOnclick() {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTO);
			}

			@Override
			public void CancelOnclick() {
			}
		});
		// Gravity is set before show so the dialog appears at the bottom of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without data, leaves headbitmap as it was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == CAMERA) {
			// 相机返回的缩略图
			headbitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == PHOTO) {
			try {
				// Decodes the picked image at full size. An exception while opening or reading is
				// only logged and headbitmap keeps its earlier value. If decodeStream returns
				// null, headbitmap becomes null and onResumeFragments applies nothing.
				InputStream in = getContentResolver().openInputStream(data.getData());
				headbitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Out.e("read picture failed: " + e);
			}
		}
	}
}
