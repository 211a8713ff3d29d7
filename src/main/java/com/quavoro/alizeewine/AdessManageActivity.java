/*
 * Shows the user's saved addresses in a pull-to-refresh list with a swipe menu, and talks to the
 * server through two POST requests that share one response listener. onResume reloads the list
 * each time the screen becomes visible, so returning from the add or edit screen shows fresh data.
 * The listener tells the two replies apart by request flag. A successful delete triggers a new
 * list request. A successful list replaces the local list, stores it in MApplication and rebinds
 * the adapter. When started with TYPE "SELECT", tapping a row returns that address to the caller
 * and closes the screen.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.quavoro.alizeewine.PullToRefresh.RefreshTime;
import com.quavoro.alizeewine.adapter.UserAdressAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.UserAddressModel;
import com.quavoro.alizeewine.swipemenulistview.SwipeMenu;
import com.quavoro.alizeewine.swipemenulistview.SwipeMenuCreator;
import com.quavoro.alizeewine.swipemenulistview.SwipeMenuItem;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdessManageActivity extends RootActivity implements
		AdapterView.OnItemClickListener,PullToRefreshSwipeMenuListView.IXListViewListener {
	
	TitleBar tbBar;
	UserAdressAdapter adapter;
	/**
	 * Backing data for the adapter; each successful list response replaces it as a whole rather
	 * than appending to it.
	 */
	List<UserAddressModel> list=new ArrayList<UserAddressModel>();
	AdessManageActivity me;
	PullToRefreshSwipeMenuListView lv_adress;
	TextView tv_point;
	/**
	 * Mode taken from the launching intent's "TYPE" extra; only the value "SELECT" changes
	 * behaviour, in onItemClick.
	 */
	String type;
	/**
	 * Posts the delayed runnables that stop the refresh and load-more indicators.
	 */
	private Handler mHandler;
	private boolean isAdd=false;
	 int pagecount=1;
	 int page=1;
	 int sumpage=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_addressmanage);
		me = this;
		// Read straight from getExtras(), so the launching intent must carry extras that include
		// "TYPE".
		type=this.getIntent().getExtras().getString("TYPE");
		setTb();
		lv_adress=(PullToRefreshSwipeMenuListView)findViewById(R.id.lv_adress);
		lv_adress.setPullRefreshEnable(true);
		lv_adress.setPullLoadEnable(true);
		lv_adress.setXListViewListener(this);
		lv_adress.onFooterRefreshGone(true);
		lv_adress.setOnItemClickListener(this);
		
		mHandler =  new Handler();
		// Each row gets two swipe buttons, delete then edit; the order they are added in fixes the
		// index values 0 and 1 handled in onMenuItemClick below.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item

				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(R.drawable.btn_entrustdelete);

				// set item width
				openItem.setWidth(150);
				// set item title

				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(15);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "edit" item

				SwipeMenuItem openItem2 = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem2.setBackground(R.drawable.btn_entrustedit);
				// set item width
				openItem2.setWidth(150);
				// set item title

				openItem2.setTitle("编辑");
				// set item title fontsize
				openItem2.setTitleSize(15);
				// set item title font color
				openItem2.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem2);

			}
		};

		// set creator
		lv_adress.setMenuCreator(creator);

		// listen for menu item clicks

		lv_adress.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				// index is the button's position in the menu built by the creator above: 0 is
				// delete and 1 is edit.
				switch (index) {

				case 0:
					if (adapter != null) {
						// The loading state started here is ended by finishLoad in either the
						// response listener or the error listener.
						tbBar.loading();

						UserAddressModel model = (UserAddressModel) lv_adress
								.getItemAtPosition(position);
						deleteAdress(model.getId());
					}
					break;

				case 1:
					if (adapter != null) {
						UserAddressModel model = (UserAddressModel) lv_adress
								.getItemAtPosition(position);
						// Edit passes the whole model to the address screen under the
						// serial-version key with TYPE "CHANGE"; when the user returns, onResume
						// reloads the list.
						Intent intent = new Intent(me, AddressActivity.class);
						intent.putExtra("TYPE", "CHANGE");
						intent.putExtra(UserAddressModel
								.getSerialversionuid(), model);
						startActivity(intent);
					}
					break;
				}

			}
		});
		tv_point=(TextView)findViewById(R.id.tv_point);
		
		lv_adress.setOnItemClickListener(this);
	}

	private void setTb() {
		tbBar = new TitleBar(this);
		tbBar.setTitle("地址管理");
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.tv_msg_right.setText("添加");
		tbBar.tv_msg_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goAddressActivity();
			}
		});
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				me.finish();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate also covers coming back from the add and edit
		// screens.
		ListAdress(); 
	}

	private void goAddressActivity() {
		Intent intent = new Intent(this, AddressActivity.class);
		intent.putExtra("TYPE", "ADD");
		startActivity(intent);
	}

	/**
	 * Creates the adapter on the first call and afterwards only swaps its list and notifies it, so
	 * the ListView keeps one adapter. The hint tv_point is shown when the list is null or empty
	 * and hidden otherwise.
	 */
	private void refrashData() {

		if (adapter != null) {
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			
		} else {
			adapter = new UserAdressAdapter(me, list);
			lv_adress.setAdapter(adapter);
		}
		
		if (list != null && list.size()>0) {
			tv_point.setVisibility(View.GONE);
		}else{
			tv_point.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		UserAddressModel model = (UserAddressModel) lv_adress
				.getItemAtPosition(position);
		// Outside select mode a row tap does nothing.
		if (type.equals("SELECT")) {
			back(model);
		}
		
	}
	
    /**
     * Returns the chosen address as a serializable extra keyed by
     * UserAddressModel.getSerialversionuid(); the caller must read it with the same key.
     */
    private void back(UserAddressModel model) {
    	Intent it=new Intent();
    	Bundle b2= new Bundle();
    	b2.putSerializable(UserAddressModel.getSerialversionuid(), model);
		it.putExtras(b2);
		setResult(RESULT_OK, it);
		finish();
		
	}
    /**
     * Shared by the delete and list requests; getRequestFlag identifies which one answered.
     */
    Response.Listener<VWResponse> listener=new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress=response.getJsonString();
			Out.d("response",""+ress);
			if(response.getRequestFlag()== R.id.flag_Delete_adress){
				NetBean<UserAddressModel,UserAddressModel> responseT=GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<UserAddressModel,UserAddressModel>>() {}.getType());
				if(responseT!=null&&responseT.isOk()){
					ListAdress();
				}
				// A null parse result falls back to the generic error string, and any non-empty
				// message is shown whether or not the call succeeded.
				String info=responseT!=null?responseT.getInfo():getString(R.string.err_json);
				if(MTextUtils.notEmpty(info)){
					Alert.ShowInfo(me, info); 
				}
			}
			if(response.getRequestFlag()== R.id.flag_List_adress){
				NetBean<UserAddressModel,UserAddressModel> responseT=GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<UserAddressModel,UserAddressModel>>() {}.getType());
				if(responseT!=null&&responseT.isOk()){
					list=responseT.getDatas();
					// Also makes the fetched list available app-wide through MApplication.
					MApplication.setAdresslist(list);
					refrashData();
				}
				String info=responseT!=null?responseT.getInfo():getString(R.string.err_json);
				if(MTextUtils.notEmpty(info)){
					Alert.ShowInfo(me, info); 
				}
			}
			// Runs for either flag, so the title-bar loading state ends after every reply.
			tbBar.finishLoad();
		}
	};
	Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
			
		}
	};
	
    /**
     * Posts the address id with the session token; the reply reaches listener under
     * flag_Delete_adress.
     */
    private void deleteAdress(String id) {
		VWRequest Request=new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_Delete_adress);
		Request.setUrl("https://www.shop.example/Service/Address/Delete");
		Request.addParam("id", id).addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest=new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);	
	}
	/**
	 * Requests the full address list with only the token and no page parameter; the reply reaches
	 * listener under flag_List_adress.
	 */
	private void ListAdress() {
		VWRequest Request=new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_List_adress);
		Request.setUrl("https://www.shop.example/Service/Address/List");
		Request.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest=new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
	}

	@Override
	public void onRefresh() {
		isAdd=false;
		ListAdress();
		  // The indicators stop on a fixed 2000 ms timer, not when the reply arrives. The saved
		  // refresh time is the moment the timer fires.
		  mHandler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
		      SimpleDateFormat  df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		      RefreshTime.setRefreshTime(me, df.format(new Date()));
		      onLoad();
		     }
		   }, 2000);
	}
	 public void onLoad() {
		    lv_adress.setRefreshTime(RefreshTime.getRefreshTime(me));
		    lv_adress.stopRefresh();
		    lv_adress.stopLoadMore();
		  }
	@Override
	public void onLoadMore() {
         // Load-more sends the same full-list request as a refresh, so the list is replaced, not
         // extended.
         ListAdress();
		isAdd=true;
		 mHandler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
		      onLoad();
		     }
		   }, 2000);
	}
	
	
}
