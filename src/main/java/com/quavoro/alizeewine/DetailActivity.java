/*
 * Shows one product passed in the launching Intent's extras, with its prices, stock, name, a
 * picture banner and a list of comments fetched over the network. onCreate binds the views, then
 * initview fills them from the static model and starts the title bar's loading indicator.
 * getComment posts a request, and the answer arrives in the shared listener, which picks a branch
 * by the request flag and stops the indicator; errorListener also stops it. The add-to-cart and
 * buy buttons open bottom dialogs only while the parsed stock is positive. The two info texts and
 * the comment area open other activities.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.adapter.CommentAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.ProQuestionReplyModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.bean.ProductPicModel;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.AddCarDialog;
import com.quavoro.alizeewine.ui.AddCarDialog.addCarListener;
import com.quavoro.alizeewine.ui.BuyDialog;
import com.quavoro.alizeewine.ui.NoScrollListView;
import com.quavoro.alizeewine.ui.OtherBannerPager;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest.RequestType;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.tgb.lk.ahibernate.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends RootActivity implements OnClickListener {


	/**
	 * Holds this activity so the anonymous listeners can reach it, since inside them `this` is the
	 * listener.
	 */
	DetailActivity me;


	ImageView img_winepic = null;
	TextView tv_nowprice = null;
	TextView tv_label = null;
	TextView tv_oldprice = null;
	TextView tv_count = null;
	TextView tv_picinfo = null;
	TextView tv_baseinfo = null;
	TextView tv_pj = null;
	TextView tv_pjcount = null;
	TextView tv_info=null;
	Button btn_save = null;
	Button btn_buy = null;
	/**
	 * Stock count parsed in initview; onClick compares it with zero before opening either dialog.
	 */
	int num=0;
	NoScrollListView lv_comments;
	CommentAdapter commentadapter;

	/**
	 * Gathers every comment received: changeData only appends to it, and refreshData hands it to
	 * the adapter.
	 */
	List<ProQuestionReplyModel> commentList = new ArrayList<ProQuestionReplyModel>();

	int page = 1;
	/**
	 * Overwritten with the server's page count on each successful comment response.
	 */
	int pageacount = 1;
	boolean isadd = true;
	/**
	 * Static, so one copy is shared by all instances, and each onCreate overwrites it with the
	 * product from the newest Intent.
	 */
	static ProductModel model;
	TitleBar tbBar;

	OtherBannerPager bannerPager;
	/**
	 * Width is the screen width and height equals it, so banner images are requested square; a
	 * 1080-pixel-wide screen asks for 1080 by 1080.
	 */
	int width,height;
	LinearLayout ll_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		me = this;
		// The key is ProductModel's serial version UID string; onClick passes the model to
		// CommentListActivity under the same key, and the Intent must carry extras or getExtras
		// returns null here.
		model = (ProductModel) getIntent().getExtras().getSerializable(ProductModel.getSerialversionuid());
		tbBar=new TitleBar(this);
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		tbBar.setTitle("商品详情");
		img_winepic = (ImageView) findViewById(R.id.img_winepic);
		tv_nowprice = (TextView) findViewById(R.id.tv_nowprice);
		tv_label = (TextView) findViewById(R.id.tv_label);
		tv_oldprice = (TextView) findViewById(R.id.tv_oldprice);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_picinfo = (TextView) findViewById(R.id.tv_picinfo);
		tv_baseinfo = (TextView) findViewById(R.id.tv_baseinfo);
		tv_pj = (TextView) findViewById(R.id.tv_pj);
		tv_pjcount = (TextView) findViewById(R.id.tv_pjcount);
		tv_info=(TextView) findViewById(R.id.tv_info);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		lv_comments = (NoScrollListView) findViewById(R.id.lv_comments);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		
		bannerPager=(OtherBannerPager) findViewById(R.id.bannerPager);
		
		ll_comment.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		tv_picinfo.setOnClickListener(this);
		tv_baseinfo.setOnClickListener(this);
		
		width=SystemUtils.GetScreenWidth(me);
		height=width/1;
		initview();
		// The first comment page is requested as the string "1".
		getComment("1", model.getId());
	}
	
	private void initview() {
		tbBar.loading();
		if (model != null) {
			initprice();
			String num = model.getNum();
			// Empty stock becomes "0"; a non-numeric value makes parseInt throw
			// NumberFormatException.
			if (MTextUtils.isEmpty(num))
				num = "0";
			tv_count.setText("库存:" + num + "瓶");
			this.num=Integer.parseInt(num);
			String nameString=model.getName();
			// An empty name hides the view instead of leaving a blank line.
			if(MTextUtils.isEmpty(nameString))
			{
				tv_info.setVisibility(View.GONE);
			}
			else {
				tv_info.setText(nameString);
			}
			List<ProductPicModel> productPicList = model.getProductPicList();

			setPpt(productPicList);
		}
	}
	
	/**
	 * Adds one banner page per picture, each URL carrying the picture name, the square size and
	 * cut mode; a null list adds no pages, but playback still starts.
	 */
	private void setPpt(List<ProductPicModel> pptlist) {
		int num = 0;
		if (pptlist != null) {
			num = pptlist.size();
		}
		for (int i = 0; i < num; i++) {
			ProductPicModel modle = pptlist.get(i);
			String url = "http://www.shop.example/Service/Img/Index?fileName="
					+ modle.getPic() + "&width=" + width + "&height=" + height
					+ "&mode=Cut";
			Drawable drawable=null;
			bannerPager.addPageImageViewByUrl(url,drawable);
		}
		bannerPager.startPlay();
	}
	
	/**
	 * Both price strings come from MoneyUtil; the label shows only when the discount flag is
	 * exactly "1", and an empty or other value hides it.
	 */
	private void initprice() {
		String DiscountPrice=MoneyUtil.getDiscountPrice(model);
		String OriginalPrice=MoneyUtil.getOriginalPrice(model);
		String discount = model.getIsDiscount();
		if (MTextUtils.isEmpty(discount))
			discount = "0";
		if (discount.equals("1"))
			tv_label.setVisibility(View.VISIBLE);
		else
			tv_label.setVisibility(View.GONE);
		tv_nowprice.setText("￥" + DiscountPrice);
		tv_oldprice.setText("￥" + OriginalPrice);
		tv_oldprice.getPaint()
				.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// This call replaces the flags set just above, so the old price ends with strike-through
		// plus anti-aliasing.
		tv_oldprice.getPaint()
				.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * Picks the action by comparing the clicked view with each stored field.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_save) {
			// At zero or below, only the out-of-stock alert is shown.
			if(num>0)
			{
				AddCarDialog dialog = new AddCarDialog(this, model);
				Window win = dialog.getWindow();
				// Zero padding and MATCH_PARENT width let the dialog span the screen, bottom
				// gravity anchors it to the lower edge, and the dialog style supplies the
				// animation.
				win.getDecorView().setPadding(0, 0, 0, 0);
				LayoutParams lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				win.setAttributes(lp);
				Window window = dialog.getWindow();
				// 设置显示动画
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.dialog);
			 
				dialog.show();
				dialog.setAddCarListener(new addCarListener() {
					
					@Override
					public void IsOk(boolean isok) {
					}
				});
			}
			else {
				Alert.ShowInfo(me, "对不起，库存不足!");
			}
		} else if (v == btn_buy) {
			// Same stock check and bottom-sheet window setup as the add-to-cart branch.
			if(num>0)
			{
				BuyDialog dialog = new BuyDialog(this, model);
				Window win = dialog.getWindow();
				win.getDecorView().setPadding(0, 0, 0, 0);
				LayoutParams lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				win.setAttributes(lp);
				Window window = dialog.getWindow();
				// 设置显示动画
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.dialog);
			 
				dialog.show();
			}
			else {
				Alert.ShowInfo(me, "对不起，库存不足!");
			}
		} else if (v == tv_baseinfo) {
			// WebActivity receives a title under TYPE and a page URL built from the product id.
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("TYPE", "基本信息");
			intent.putExtra("URL", "http://www.shop.example/Service/Product/Detail?id="
					+ model.getId());
			startActivity(intent);
		} else if (v == tv_picinfo) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("TYPE", "图文详情");
			intent.putExtra("URL", "http://www.shop.example/"
					+ "Service/Product/BaseInfoDetail?id=" + model.getId());
			startActivity(intent);
		}
		else if (v == ll_comment) {
			// The whole model is passed, under the same key used in onCreate.
			Intent intent = new Intent(me, CommentListActivity.class);
			intent.putExtra(ProductModel.getSerialversionuid(), model);
			startActivity(intent);
		}
	}

	/**
	 * Shared by every request from this activity. Each branch parses the JSON into a NetBean with
	 * its own type token and shows the server's info text when it is not empty. finishLoad runs
	 * after whichever branch matched, even when none did.
	 */
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			if (response.getRequestFlag() == R.id.flag_commentlist) {
				NetBean<ProQuestionReplyModel, ProQuestionReplyModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<ProQuestionReplyModel, ProQuestionReplyModel>>() {
								}.getType());
				if (responseT.isOk()) {
					// On success, comments are added to the list and the adapter is refreshed
					// before the count is set.
					pageacount = responseT.getPagecount();
					List<ProQuestionReplyModel> list = responseT.getDatas();
					changeData(list);
					refreshData();
					// The count shows only this response's size, not the gathered total: a first
					// page of 5 and a second of 3 show 5, then 3.
					if (list != null)
						tv_pjcount.setText("共"+list.size()+"条");
					else
						tv_pjcount.setText("共0条");
				}
				String info = responseT.getInfo();
				if (MTextUtils.notEmpty(info)) {
					Alert.ShowInfo(me, responseT.getInfo());
				}
			} else if (response.getRequestFlag() == R.id.flag_addcar) {
				NetBean<UserModel, UserModel> responseT = GsonUtils.parseJson(
						response.getJsonString(),
						new TypeToken<NetBean<UserModel, UserModel>>() {
						}.getType());
				if (responseT.isOk()) {
					// A successful add-to-cart response closes this screen.
					me.finish();
				}
				String info = responseT.getInfo();
				if (MTextUtils.notEmpty(info)) {
					Alert.ShowInfo(me, responseT.getInfo());
				}
			} else if (response.getRequestFlag() == 10) {
				NetBean<ProductModel, ProductModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<ProductModel, ProductModel>>() {
								}.getType());
				responseT.isOk();
				String info = responseT.getInfo();
				if (MTextUtils.notEmpty(info)) {
					Alert.ShowInfo(me, responseT.getInfo());
				}
			}
			tbBar.finishLoad();
		}
	};

	/**
	 * Any Volley failure shows the err_json message and stops the loading indicator.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
		}
	};

	/**
	 * Appends without clearing, so repeated pages pile up; a null list adds nothing.
	 */
	private void changeData(List<ProQuestionReplyModel> list) {
		int size = 0;
		if (list != null)
			size = list.size();
		for (int i = 0; i < size; i++) {
			commentList.add(list.get(i));
		}
	}

	/**
	 * The first call creates the adapter and attaches it to the list view; later calls pass the
	 * list again and notify.
	 */
	private void refreshData() {
		if (commentadapter != null) {
			commentadapter.setList(commentList);
			commentadapter.notifyDataSetChanged();
		} else {
			commentadapter = new CommentAdapter(me, commentList);
			lv_comments.setAdapter(commentadapter);
		}
	}

	/**
	 * POSTs page, productId and the user token; the flag_commentlist flag sends the reply to the
	 * comment branch.
	 */
	private void getComment(String page, String productId) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(RequestType.httpClientPost);
		Request.setFlag(R.id.flag_commentlist);
		Request.setUrl("https://www.shop.example/Service/Product/CommentList");
		Request.addParam("page", page).addParam("productId", productId)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
	}

	/**
	 * Same request pattern with flag 10, posting the product id and token.
	 */
	private void getProduct(String id) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(RequestType.httpClientPost);
		Request.setFlag(10);
		Request.setUrl("https://www.shop.example/Service/Product/BaseInfoDetail");
		Request.addParam("id", id).addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
	}

}
