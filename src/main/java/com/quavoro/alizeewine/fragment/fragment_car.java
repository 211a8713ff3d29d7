/*
 * Shows the shopping cart held in MApplication as a checkable list and lets the user either check
 * out or delete the checked items. onResume and onHiddenChanged reload the cart and reset to buy
 * mode. editcar switches between the buy bar (rl_tishi, check_all, btn_confirm) and the delete bar
 * (rl_delte, check_delteall, btn_delteconfirm). A touch on either select-all box sets ckonclick so
 * its new state is copied to every row. The adapter reports row changes through priceBalance, and
 * changeprice recomputes the totals from the checked rows. Checkout hands the checked products to
 * ConfirmOrderActivity, while delete posts their ids and replaces the cart with the server's
 * reply.
 */
package com.quavoro.alizeewine.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.ConfirmOrderActivity;
import com.quavoro.alizeewine.MainActivity;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.adapter.OrderCarAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootFragment;
import com.quavoro.alizeewine.base.UserType;
import com.quavoro.alizeewine.bean.ProductListModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.ui.NonePointView;
import com.quavoro.alizeewine.ui.OrderListener;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.List;

public class fragment_car extends RootFragment implements AdapterView.OnItemClickListener,OrderListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener,View.OnTouchListener{
	/**
	 * Single shared instance returned by getInstance; it is created on the first call and reused
	 * afterwards.
	 */
	static fragment_car me;
	/**
	 * Working copy of the cart. It is replaced wholesale by MApplication.getCardata on reload and
	 * by the server's list after a delete, and changeprice reads it by adapter position.
	 */
	List<ProductModel> List=new ArrayList<ProductModel>();
	RelativeLayout rl_tishi;
	RelativeLayout rl_delte;
	ListView lv_car;
	TextView tv_Preferential;//已优惠金额（元）
	TextView tv_total;
	Button btn_confirm;//去结算
	CheckBox check_all;//全选
	Button btn_delteconfirm;//删除
	CheckBox check_delteall;//全选
	NonePointView nonepointview;
	public static fragment_car getInstance() {
		if(me==null){
			me=new fragment_car();
		}
		return me;
	}
	OrderCarAdapter adapter;
	@Override
	protected int initViewLayoutId() {
		return R.layout.fragment_car;
	}

	@Override
	protected void initView() {
		rl_tishi=(RelativeLayout) findViewById(R.id.rl_tishi);
		rl_delte=(RelativeLayout) findViewById(R.id.rl_delte);
		lv_car=(ListView) findViewById(R.id.lv_car);
		tv_Preferential=(TextView) findViewById(R.id.tv_Preferential);
		tv_total=(TextView) findViewById(R.id.tv_total);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		check_all=(CheckBox) findViewById(R.id.check_all);

		btn_delteconfirm=(Button) findViewById(R.id.btn_delteconfirm);
		check_delteall=(CheckBox) findViewById(R.id.check_delteall);
		nonepointview=(NonePointView) findViewById(R.id.tv_nonepoint);
		
		btn_confirm.setOnClickListener(this);
		btn_delteconfirm.setOnClickListener(this);
		lv_car.setOnItemClickListener(this);
		
		check_all.setOnCheckedChangeListener(this);
		check_delteall.setOnCheckedChangeListener(this);
		
		check_all.setOnTouchListener(this);
		check_delteall.setOnTouchListener(this);
		rl_delte.setVisibility(View.GONE);
		
		super.initView();
	}
	@Override
	public void onResume() {
		super.onResume();
		initdata();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			initdata();
		}
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	private void initdata() {
		// Reload the cart every time the fragment shows, then build a new adapter around the new
		// list.
		List=MApplication.getCardata();
		refreList();
		//---为列表设置监听，将点击事件交给外层进行处理
		lv_car.setOnItemClickListener(this);
		if(List!=null&&List.size()>0){
			nonepointview.setVisibility(View.GONE);
		}else{
			nonepointview.setVisibility(View.VISIBLE);
			nonepointview.setPointString("没有商品数据哦!");
		}
		// Every reload returns to buy mode with both select-all boxes cleared. The totals are
		// written after the setChecked calls, so they overwrite whatever changeprice wrote if a
		// box was actually unchecked.
		rl_tishi.setVisibility(View.VISIBLE);
		rl_delte.setVisibility(View.GONE);
		check_delteall.setChecked(false);
		check_all.setChecked(false);
		check_delteall.setChecked(false);
		tv_total.setText("￥0.0");
		tv_Preferential.setText("￥0.0");
		
	}
	/**
	 * Switches mode and then rebuilds the adapter. type should be "buy" or "delete"; any other
	 * value leaves the bars as they are but still rebuilds the list, and a null type throws.
	 */
	public void editcar(String type){
		actionModel(type);
		refreList();
	}
	private void actionModel(String type){
		if (type.equals("buy")) {
			rl_tishi.setVisibility(View.VISIBLE);
			rl_delte.setVisibility(View.GONE);
			// Clearing the other mode's select-all box runs onCheckedChanged without ckonclick
			// set, so the rows keep their checks. Only the totals are recomputed, and the next
			// lines then zero them.
			check_delteall.setChecked(false);
			tv_total.setText("￥0.00");
			tv_Preferential.setText("￥0.00");
		}else if (type.equals("delete")) {
			rl_tishi.setVisibility(View.GONE);
			rl_delte.setVisibility(View.VISIBLE);
			check_all.setChecked(false);
			tv_total.setText("￥0.00");
			tv_Preferential.setText("￥0.00");
		}
	}
	/**
	 * Always creates a new adapter over the current List and registers this fragment as its
	 * OrderListener, so the adapter's price callbacks reach priceBalance.
	 */
	private void refreList(){
		adapter=new OrderCarAdapter(ac, R.layout.adapter_wine, List);
		lv_car.setAdapter(adapter);
		adapter.setorderlistener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	/**
	 * Unlike refreList, this reuses the existing adapter and only swaps in the new list; the
	 * delete reply uses it.
	 */
	private void refreshData(){
		if(adapter!=null){
			adapter.setList(List);
			adapter.notifyDataSetChanged();
		}else{
			refreList();
		}
		if(List!=null&&List.size()>0){
			nonepointview.setVisibility(View.GONE);
		}else{
			nonepointview.setVisibility(View.VISIBLE);
			nonepointview.setPointString("没有商品数据哦!");
		}
	}
	

	@Override
	public void priceBalance(int num,float newprice,float oldprice) {
		
		/**
		 * 优惠价格
		 */
		boolean isright=false;
		// Float sums are rounded to the cent, so 100 and 89.9 show ￥89.9 and a saving of ￥10.1.
		String np=Math.round(newprice*100)/100.0+"";
		String op=Math.round((oldprice-newprice)*100)/100.0+"";
		tv_total.setText("￥"+np);
		tv_Preferential.setText("￥"+op);
		// If any row is unchecked, both select-all boxes are cleared. ckonclick is normally false
		// here, so this only recomputes totals and does not uncheck every row. With zero rows
		// nothing changes.
		if(adapter!=null){
			int size=adapter.getCount();
			for (int i = 0; i < size; i++) {
				if(!adapter.getCheck(i)){
					isright=true;
				}
			}
			if(isright){
				check_all.setChecked(false);
				check_delteall.setChecked(false);
			}
			adapter.notifyDataSetChanged();
		}
	}	

	private void deleteCar(String productId){
		// Posts the comma-joined ids with the user's token. The flag lets the shared listener
		// recognise this reply.
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_deletecar);
		Request.setUrl("https://www.shop.example/Service/Cart/Delete");
		Request.addParam("productId", productId)
		.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		mQueue.start();
	}
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		public void onResponse(VWResponse response) {
			String ress=response.getJsonString();
			 Out.d("response", ""+ress);
			
			if(response.getRequestFlag()==R.id.flag_deletecar){//删除购物车
				NetBean<ProductModel, ProductModel> responseT=((NetBean<ProductModel, ProductModel>) (GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<ProductModel, ProductModel>>(){}.getType())));
				// On success the server's list becomes the cart both here and in MApplication. The
				// adapter is re-initialised and MainActivity.setRedNot is called.
				if(responseT.isOk()){
					List=responseT.getDatas();
					MApplication.setCardata(List);
					refreshData();
					adapter.init();
					MainActivity.setRedNot();
					if(check_delteall.isChecked()){
						check_delteall.setChecked(false);
					}
				}
				// The server's info text is shown whenever it is non-empty, whether or not the
				// delete succeeded.
				String info=responseT.getInfo();
				if(MTextUtils.notEmpty(info)){
					Alert.ShowInfo(ac, responseT.getInfo());
				}
			}
			// Called for every reply, whether or not its flag matches.
			MainActivity.tbBar.finishLoad();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(ac, R.string.err_json);
			MainActivity.tbBar.finishLoad();
		}
	};
	@Override
	public void onClick(View v) {
		// Collects the checked rows in list order. ConfirmOrderActivity opens only if at least one
		// row is checked, and the extra's key is ProductListModel.getSerialversionuid().
		if(btn_confirm==v){
			boolean isok=false;
			List<ProductModel> models=new ArrayList<ProductModel>();
			int size=adapter.getCount();
			for (int i = 0; i <size; i++) {
				if(adapter.getCheck(i)){
					isok=true;
					models.add((ProductModel) lv_car.getItemAtPosition(i));
				}
			}
			ProductListModel productListModel=new ProductListModel();
			productListModel.setProductModel(models);
			if(isok){
				Intent intent=new Intent(ac, ConfirmOrderActivity.class);
				intent.putExtra(ProductListModel.getSerialversionuid(), productListModel);
				startActivity(intent);
			}
		}else if(v==btn_delteconfirm){
			boolean isok=false;
			List<ProductModel> models=new ArrayList<ProductModel>();
			int size=adapter.getCount();
			for (int i = 0; i <size; i++) {
				if(adapter.getCheck(i)){
					isok=true;
					models.add((ProductModel) lv_car.getItemAtPosition(i));
				}
			}
			// Ids are joined with a trailing comma that is then cut off: checked ids 12 and 15
			// give "12,15," and then "12,15".
			if(isok){
				String idString="";
				int size1=models.size();
				for (int i = 0; i < size1; i++) {
					idString+=models.get(i).getId()+",";
				}
				if(MTextUtils.isEmpty(idString)&&idString.length()<=0){
					return;
				}
				idString=idString.substring(0, idString.length()-1);
				deleteCar(idString);
			}
		}
	}
	/**
	 * Set by onTouch on a touch-down on either select-all box and cleared after each
	 * onCheckedChanged. As a result, only a user's tap copies the box state to every row, and
	 * programmatic setChecked calls only recompute totals.
	 */
	boolean ckonclick=false;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(ckonclick){
			if(adapter!=null){
			int size=adapter.getCount();
				for (int i = 0; i <size; i++) {
					adapter.setCheck(i, isChecked);
				}
				adapter.notifyDataSetChanged();
			}
		}
		changeprice();
		ckonclick=false;
		Out.i("TKINFO", "check_all2");
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(v==check_all){
				ckonclick=true;
			}else if(v==check_delteall){
				ckonclick=true;
			}
		}
		// Returning false lets the checkbox still handle the touch and toggle itself, which fires
		// onCheckedChanged while ckonclick is already true.
		return false;
	}
	/**
	 * Sums discounted price and original price, each times the cart quantity, over the checked
	 * rows. It reads List by adapter position, so List and the adapter must hold the same items in
	 * the same order. Example: one checked row at 80 discounted, 100 original and quantity 2 gives
	 * 160 and 200, shown as ￥160.0 with a saving of ￥40.0.
	 */
	private void changeprice(){
		float productiNewPrice=0;
		float productiOldPrice=0;
		int size=adapter.getCount();
		for (int i = 0; i <size; i++) {
			boolean ischeck= adapter.getCheck(i);
			if(ischeck){
				ProductModel model=new ProductModel();
				model=List.get(i);
				String usertype = MApplication.getUsertype();
				String DiscountPrice=MoneyUtil.getDiscountPrice(model);
				String OriginalPrice=MoneyUtil.getOriginalPrice(model);
				int buynum=model.getCartNum();
				// The three user types are summed the same way, and any other type adds nothing. A
				// price string that is not a number makes Float.parseFloat throw
				// NumberFormatException.
				if (usertype.equals(UserType.GENERAL)) {
					productiNewPrice+=Float.parseFloat(DiscountPrice)*buynum;
					productiOldPrice+=Float.parseFloat(OriginalPrice)*buynum;
				}else if (usertype.equals(UserType.GROUPBUY)) {
					productiNewPrice+=Float.parseFloat(DiscountPrice)*buynum;
					productiOldPrice+=Float.parseFloat(OriginalPrice)*buynum;
				}else if (usertype.equals(UserType.AGENTS)) {
					productiNewPrice+=Float.parseFloat(DiscountPrice)*buynum;
					productiOldPrice+=Float.parseFloat(OriginalPrice)*buynum;
				}
			}
		}
		// Rounded to the cent, as in priceBalance.
		String np=Math.round(productiNewPrice*100)/100.0+"";
		String op=Math.round((productiOldPrice-productiNewPrice)*100)/100.0+"";
		tv_total.setText("￥"+np);
		tv_Preferential.setText("￥"+op);
	}
}
