/*
 * Lists the user's orders whose status is in the status field, in a pull-to-refresh list. onResume
 * and header pulls reload page 1 and replace the list; footer pulls fetch the next page and append
 * it. One listener handles the list replies, rebuilding the adapter each time and showing an
 * empty-state view when no orders are left. Tapping an item opens the order detail screen, and the
 * adapter's "refund" action opens RefundActivity for that order.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.adapter.RefundOrderAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.OrderType;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.ui.NonePointView;
import com.quavoro.alizeewine.ui.OrderEditListener;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.PullToRefreshView;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.List;

public class RefundListActivity extends RootActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,OrderEditListener,AdapterView.OnItemClickListener{
	ListView listView;
	NonePointView tv_nonepoint;
	RefundListActivity me;
	PullToRefreshView pullToRefreshView;
	TitleBar tbBar;
	RefundOrderAdapter adapter;
	/**
	 * Holds every page loaded so far; it is replaced on reload and appended to on load-more.
	 */
	List<OrderModel> list_action = new ArrayList<OrderModel>();
	
	/**
	 * nowPage is 1-based. isAdd tells the listener whether a reply is a further page to append or
	 * a fresh first page.
	 */
	int nowPage=1;
	int sumpage=1;
	boolean action;
	boolean isAdd=false;
	boolean deleteok=true;
	int deleteindex;
	
	/**
	 * A comma-joined pair of OrderType statuses, sent as the status parameter of every list
	 * request.
	 */
	String status=OrderType.tuikuangstatus+","+OrderType.tuikuangstatus2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refundlist);
		me=this;
		tbBar=new TitleBar(this);
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		tbBar.setTitle("退货\\退款申请");
		
		initview();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made in RefundActivity or the detail screen show
		// when the user returns.
		Refresh(status);
	}
	public void Refresh(String status) {
		// Append mode is cleared before the request goes out, so the listener replaces the list
		// rather than adding to it.
		isAdd=false;
		nowPage=1;
		getOrderlist(""+nowPage,status,"");
	}
	
	private void initview() {
		listView = (ListView)findViewById(R.id.listView);
		tv_nonepoint = (NonePointView)findViewById(R.id.tv_nonepoint);
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			if (response.getRequestFlag() == R.id.flag_orderlist) {
				NetBean<OrderModel, OrderModel> responseT=GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<OrderModel,OrderModel>>(){}.getType());
				if(responseT!=null){
					if(responseT.isOk()){
						List<OrderModel> newlist=responseT.getDatas();
						// In append mode an empty or missing page means the end. nowPage is
						// stepped back so the next pull asks for the same page again: after page
						// 3, a pull requests 4; if 4 is empty, nowPage returns to 3 and the next
						// pull requests 4 again.
						if (isAdd) {
							if (newlist != null && newlist.size() > 0)
								list_action.addAll(newlist);
							else{
								Alert.ShowInfo(context, "没有更多数据~！");
								nowPage--;
							}
						} else {
							// A null data list becomes an empty one, so refreshData shows the
							// empty-state view instead of getting null.
							list_action = newlist != null ? newlist : new ArrayList<OrderModel>();
						}
						refreshData(list_action);
					}else{
						String info=responseT.getInfo();
						if(MTextUtils.notEmpty(info))
							Alert.ShowInfo(me, responseT.getInfo());
					}
				}
				// Pull and title-bar loading end only for flag_orderlist replies, including when
				// parsing returns null.
				finishLoading();
			}
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.err_json);
			finishLoading();
		}
	};
	
	@Override
	public void action(String type,OrderModel model,int index) {
		if(type.equals("refund")){
			Intent intent = new Intent(this,RefundActivity.class);
			// The key must match the one RefundActivity reads in onCreate.
			intent.putExtra(OrderModel.getSerialversionuid(),model);
			startActivity(intent);
		}
		action=true;
	}
	

	private void refreshData(List<OrderModel> list) {
		// A new adapter is built on every refresh, including appends.
		adapter=new RefundOrderAdapter(this, R.layout.adapter_order, list);
		listView.setAdapter(adapter);
		adapter.setListener(this);
		if(list!=null&&list.size()>0){
			tv_nonepoint.setVisibility(View.GONE);
		}else{
			tv_nonepoint.setVisibility(View.VISIBLE);
			tv_nonepoint.setPointString("没有订单数据哦!");
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Append mode is set before the page advances, so the listener adds the reply to the
		// existing list.
		isAdd=true;
		nowPage++;
		getOrderlist(nowPage, status,"");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Refresh(status);
	}
	
	
	/**
	 * The page goes out as text. The shown callers always send an empty refundStatus.
	 */
	private void getOrderlist(String page,String status,String refundStatus) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_orderlist);
		Request.setUrl("https://www.shop.example/Service/Order/List");
		Request.addParam("page", page).addParam("status",status).addParam("refundStatus", refundStatus).addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		tbBar.loading();
	}
	/**
	 * Converts an int page to text for the String overload, e.g. 2 becomes "2".
	 */
	private void getOrderlist(int page,String status,String refundStatus) {
		getOrderlist(""+page, status,refundStatus);
	}
	public void finishLoading() {
		// Both header and footer completions are called because the reply does not record which
		// pull started it.
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
		tbBar.finishLoad();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// getItemAtPosition returns the adapter's OrderModel, which is passed to
		// OrderDateilActivity under the same extra key.
		OrderModel model=(OrderModel)listView.getItemAtPosition(position);
		Intent intent = new Intent(me,OrderDateilActivity.class);
		intent.putExtra(OrderModel.getSerialversionuid(),model);
		startActivity(intent);
	}

}
