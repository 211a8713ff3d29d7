/*
 * Shows the signed-in user's orders in a tabbed list that is fetched page by page from an order
 * service. onResume and the pull-to-refresh gestures call getOrderlist; the shared listener parses
 * the reply, merges it into list, splits list by status into four tab lists with changeData, and
 * rebuilds the adapter for whichever radio button is checked. Row buttons arrive through
 * action(...), which opens a delete, confirm-receipt or pay dialog; delete and confirm each post a
 * request whose success triggers another list fetch. The fields page, sumpage, isadd, action and
 * deleteok carry state from a gesture to the reply it causes.
 */
package com.quavoro.alizeewine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.adapter.OrderAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.OrderType;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.ui.NonePointView;
import com.quavoro.alizeewine.ui.OrderEditListener;
import com.quavoro.alizeewine.ui.PayDialog;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.quavoro.alizeewine.utils.QuickSort;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.PullToRefreshView;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.MViewUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的订单
 */
public class OrderActivity extends RootActivity implements
		RadioGroup.OnCheckedChangeListener, OrderEditListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener
{

	OrderActivity me;
	TitleBar tBar;
	RadioGroup rbg_order_type = null;
	ListView listView = null;
	RadioButton rb_all = null;
	RadioButton rb_pendingcharges = null;
	RadioButton rb_beshipped = null;
	RadioButton rb_inbound = null;
	RadioButton rb_evaluated = null;
	OrderAdapter adapter;
	/**
	 * Every loaded order, merged across pages; the four lists below are rebuilt from it by
	 * changeData and are never fetched on their own.
	 */
	List<OrderModel> list = new ArrayList<OrderModel>();
	List<OrderModel> list_pendingcharges = new ArrayList<OrderModel>();
	List<OrderModel> list_beshipped = new ArrayList<OrderModel>();
	List<OrderModel> list_inbound = new ArrayList<OrderModel>();
	List<OrderModel> list_evaluated = new ArrayList<OrderModel>();
	NonePointView tv_nonepoint;
	PullToRefreshView pulltorefreshview;
	String type = "";
	/**
	 * Page to request; action(...) and the refresh gestures rewrite it before each fetch.
	 */
	int page = 1;
	/**
	 * Page count from the last successful list reply; onFooterRefresh stops paging at this value.
	 */
	int pageacount = 1;
	/**
	 * Copied back into page when a list reply arrives, so page matches the page last asked for.
	 */
	int sumpage = 1;
	/**
	 * True merges a list reply into list; false, set by a header refresh, replaces list first.
	 * Only a footer refresh sets it back to true.
	 */
	boolean isadd = true;
	/**
	 * False from confirming a delete until its reply or error arrives, so a second delete is
	 * refused meanwhile.
	 */
	boolean deleteok = true;
	String typeorder = "";
	/**
	 * Position in list of the order being deleted, captured when the delete is confirmed and
	 * removed locally on success.
	 */
	int deleteindex;
	boolean action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		me = this;
		tBar = new TitleBar(this);
		tBar.setTitle("订单管理");

		tBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				me.finish();
			}
		});
		// The starting intent must carry extras with an ORDERTYPE string; without them getExtras()
		// returns null and the call throws a NullPointerException.
		type = getIntent().getExtras().getString("ORDERTYPE");
		rbg_order_type = (RadioGroup) findViewById(R.id.rbg_order_type);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_pendingcharges = (RadioButton) findViewById(R.id.rb_pendingcharges);
		rb_beshipped = (RadioButton) findViewById(R.id.rb_beshipped);
		rb_inbound = (RadioButton) findViewById(R.id.rb_inbound);
		rb_evaluated = (RadioButton) findViewById(R.id.rb_evaluated);
		listView = (ListView) findViewById(R.id.listView);
		pulltorefreshview = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
		tv_nonepoint = (NonePointView) findViewById(R.id.tv_nonepoint);

		pulltorefreshview.setOnHeaderRefreshListener(this);
		pulltorefreshview.setOnFooterRefreshListener(this);
		// The listener is registered before check(...) so that the check fires onCheckedChanged
		// and shows the still empty tab with its empty hint; an unknown ORDERTYPE leaves no button
		// checked.
		rbg_order_type.setOnCheckedChangeListener(this);
		if (type.equals("rbt_unpay")) {
			rbg_order_type.check(R.id.rb_pendingcharges);
		} else if (type.equals("rbt_unsend")) {
			rbg_order_type.check(R.id.rb_beshipped);
		} else if (type.equals("rbt_unrecive")) {
			rbg_order_type.check(R.id.rb_inbound);
		} else if (type.equals("rbt_untext")) {
			rbg_order_type.check(R.id.rb_evaluated);
		} else if (type.equals("rbt_all")) {
			rbg_order_type.check(R.id.rb_all);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refetches the current page, so changes made on the detail screen show up
		// when the user comes back.
		getOrderlist(page + "", "", "");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs only re-renders the lists already split by changeData; it sends no
		// request.
		switch (checkedId) {
		case R.id.rb_all:
			refreshData(list);
			typeorder = "rb_all";
			break;
		case R.id.rb_pendingcharges:// 待付款
			refreshData(list_pendingcharges);
			typeorder = "rb_pendingcharges";
			break;
		case R.id.rb_beshipped:// 待发货
			refreshData(list_beshipped);
			typeorder = "rb_beshipped";
			break;
		case R.id.rb_inbound:// 待收货
			refreshData(list_inbound);
			typeorder = "rb_inbound";
			break;
		case R.id.rb_evaluated:// 待评价
			refreshData(list_evaluated);
			typeorder = "rb_evaluated";
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
			OrderModel model = (OrderModel) listView.getItemAtPosition(position);
			Intent intent = new Intent(me,OrderDateilActivity.class);
			// The tapped order travels to the detail screen as an extra keyed by
			// OrderModel.getSerialversionuid().
			intent.putExtra(OrderModel.getSerialversionuid(), model);
			startActivity(intent);
	}
	
	/**
	 * Orders whose status matches none of the four OrderType values stay only in the all tab, and
	 * daipinjia orders whose comment status equals yipingjia are left out of the evaluated tab. A
	 * null newlist just empties the four lists; a null status throws.
	 */
	private void changeData(List<OrderModel> newlist) {

		int size = 0;
		if (newlist != null) {
			size = newlist.size();
		}
		list_pendingcharges.clear();
		list_beshipped.clear();
		list_pendingcharges.clear();
		list_inbound.clear();
		list_evaluated.clear();
		for (int i = 0; i < size; i++) {
			OrderModel model = newlist.get(i);
			if (model.getStatus().equals(OrderType.daifukuang)) {
				// 判断待付款
				list_pendingcharges.add(model);
			} else if (model.getStatus().equals(OrderType.daifahuo)) {
				// 判断待发货
				list_beshipped.add(model);
			} else if (model.getStatus().equals(OrderType.daishouhuo)) {
				// 判断待收货
				list_inbound.add(model);
			} else if (model.getStatus().equals(OrderType.daipinjia)) {
				// 判断待评价
				if (!model.getCommentStatus().equals(OrderType.yipingjia)) {
					list_evaluated.add(model);
				}
			}
		}
	}

	/**
	 * A new adapter is built on each call instead of updating the old one; a null or empty list
	 * shows the NonePointView hint instead.
	 */
	private void refreshData(List<OrderModel> list) {
		adapter = new OrderAdapter(this,R.layout.adapter_order, list);
		listView.setAdapter(adapter);
		adapter.setListener(this);
		listView.setOnItemClickListener(this);
		if (list != null && list.size() > 0) {
			tv_nonepoint.setVisibility(View.GONE);
		} else {
			tv_nonepoint.setVisibility(View.VISIBLE);
			tv_nonepoint.setPointString("没有订单数据哦!");
		}
	}

	/**
	 * Chooses the list of the checked tab; if no button is checked, an empty list is shown with
	 * the hint.
	 */
	private void refreshData() {
		List<OrderModel> list = new ArrayList<OrderModel>();

		if (rb_all.isChecked()) {
			list = this.list;
		} else if (rb_evaluated.isChecked()) {
			list = list_evaluated;
		} else if (rb_inbound.isChecked()) {
			list = list_inbound;
		} else if (rb_beshipped.isChecked()) {
			list = list_beshipped;
		} else if (rb_pendingcharges.isChecked()) {
			list = list_pendingcharges;
		}
		adapter = new OrderAdapter(this,R.layout.adapter_order, list);
		listView.setAdapter(adapter);
		adapter.setListener(this);
		listView.setOnItemClickListener(this);
		if (list != null && list.size() > 0) {
			tv_nonepoint.setVisibility(View.GONE);
		} else {
			tv_nonepoint.setVisibility(View.VISIBLE);
			tv_nonepoint.setPointString("没有订单数据哦!");
		}
	}

	@Override
	public void action(String type, OrderModel model, int index) {
		// Points page at the page the tapped order sits on, so the refetch after a delete, confirm
		// or comment reloads that page; for example index 23 gives page 3.
		page = getPageData(getindex(model.getId()));
		// While set, the next merge only replaces orders already in the list by id and appends
		// nothing new; the merge, or cancelling the delete, confirm or pay dialog, clears it again.
		action = true;
		if (type.equals("delete")) {
			// Refuses a new delete while an earlier delete reply is still pending.
			if (deleteok) {
				dialog2(model);
			} else {
				Alert.ShowInfo(me, "稍后操作");
			}

		} else if (type.equals("confirm")) {

			dialog(model);

		} else if (type.equals("pay")) {

			showPayDialog(model);

		} else if (type.equals("comment")) {
			//重新调用列表
			getOrderlist(page + "", "", "");
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances one page; past pageacount it clamps back and stops. For example with pageacount
		// 3 and page 3, page becomes 4, is reset to 3 and the message shows.
		page = page + 1;
		isadd = true;
		if (page <= pageacount) {
			getOrderlist(page + "", "", "");
		} else {
			page = pageacount;
			Alert.ShowInfo(me, "没有更多数据了");
			pulltorefreshview.onFooterRefreshComplete();
		}
		// Stored so the listener can restore page when the reply lands.
		sumpage = page;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// The reply is delivered after this method returns, so it sees isadd already set to false
		// and replaces the list.
		getOrderlist(page + "", "", "");
		sumpage = page;
		isadd = false;
	}

	/**
	 * Linear search of list by id; returns 0 when the id is absent or list is empty, the same as a
	 * match on the first order.
	 */
	private int getindex(String id) {
		int size = 0, index = 0;
		if (list != null) {
			size = list.size();
		}
		for (int i = 0; i < size; i++) {
			OrderModel model = list.get(i);
			if (model.getId().equals(id)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Converts a list position to a page of ten orders by rounding up: index 9 gives 10/10 = 1
	 * with no remainder, so page 1, while index 10 gives 11/10 = 1 with remainder 1, so page 2.
	 */
	private int getPageData(int index) {
		int page = (index + 1) / 10, other = (index + 1) % 10;
		if (other > 0) {
			page = page + 1;
		}
		if (index == 0) {
			page = 1;
		}
		return page;
	}

	/**
	 * Merges a list reply into list: an existing order with the same id, compared as strings, is
	 * removed and the new copy appended; an unknown id is appended only when action is false.
	 * action is then cleared and list sorted by the QuickSort comparator.
	 */
	private void testchangListData(List<OrderModel> newlist) {
		if (newlist != null) {
			int num1 = newlist.size(), num2 = 0;
			if (list != null) {
				num2 = list.size();
			}

			for (int i = 0; i < num1; i++) {
				OrderModel newModel = newlist.get(i);
				Out.i("TK", "ID" + newModel.getId());
				boolean add = true;
				for (int j = 0; j < num2; j++) {
					OrderModel oldModel = list.get(j);
					if ((newModel.getId() + "").equals(oldModel.getId() + "")) {
						add = false;
						list.remove(j);
						list.add(newModel);
						Out.i("TKINFO", "list.remove(j);");
					}
				}
				if (add) {
					if (!action) {
						list.add(newModel);
						Out.i("TKINFO", "list.add(newModel);");
					}
				}
			}
			action = false;
			QuickSort comparator = new QuickSort();
			Collections.sort(list, comparator);
		} else {
			// A null data list leaves list and action unchanged and only shows a message.
			Alert.ShowInfo(me, "没有更多数据了!");
		}
	}

	protected void dialog2(final OrderModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) means back cannot dismiss the dialog, so one of the two buttons
		// always runs and either sends the delete or clears action.
		builder.setMessage("确定删除此订单").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Blocks further deletes and remembers the row before the request goes
						// out, because the reply handler needs both.
						deleteok = false;
						deleteindex = getindex(model.getId());
						OrderDelete(model.getId());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						action = false;
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void dialog(final OrderModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Confirming receipt moves the order to status daipinjia through OrderConfirm.
		builder.setMessage("确认收货?").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						OrderConfirm(model.getId(), OrderType.daipinjia);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						action = false;
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showPayDialog(OrderModel model) {
		OrderDetailModel moneymodel = MoneyUtil.getTotailMoney(model);
		// The payable amount is the truePrice string from MoneyUtil.getTotailMoney parsed as a
		// float; a null or non-numeric string throws here.
		float money = Float.parseFloat(moneymodel.getTruePrice());
		PayDialog dialog = new PayDialog(me,model, money);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog);
		dialog.show();
		// The width is set to the screen width after show(), through the same window attributes.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = MViewUtils.GetScreenWidth(context);
		dialog.getWindow().setAttributes(lp);

		dialog.setOrdereditlistener(new OrderEditListener() {

			@Override
			public void action(String type, OrderModel model, int index) {
			}
		});
		// Cancelling the pay dialog clears action, so the next merge may append new orders again.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action = false;
			}
		});

	}

	/**
	 * Requests one page with empty status and refundStatus filters plus the session token; the
	 * flag lets the shared listener tell this reply apart.
	 */
	private void getOrderlist(String page, String status, String refundStatus)
	{
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_orderlist);
		Request.setUrl("https://www.shop.example/Service/Order/List");
		Request.addParam("page", page).addParam("status", status)
				.addParam("refundStatus", refundStatus)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		// Shows the title bar's loading state, which finishLoad ends in both the listener and the
		// error listener.
		tBar.loading();
	}

	/**
	 * Posts a delete for one order id; the reply is handled under flag_orderdelete.
	 */
	private void OrderDelete(String productId) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_orderdelete);
		Request.setUrl("https://www.shop.example/Service/Order/Delete");
		Request.addParam("id", productId).addParam("token",
				MApplication.getToken());

		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		tBar.loading();
	}

	/**
	 * Posts the new status together with a commentStatus value for one order id.
	 */
	private void OrderConfirm(String productId, String status) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_orderconfirm);
		Request.setUrl("https://www.shop.example/Service/Order/UpdateStatus");
		Request.addParam("id", productId).addParam("status", status)
				.addParam("commentStatus", "未评价")
				.addParam("token", MApplication.getToken());

		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		tBar.loading();
	}

	/**
	 * Handles every successful reply of the three requests, branching on the request flag, and
	 * always ends the loading state at the end.
	 */
	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {

		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			if (response.getRequestFlag() == R.id.flag_orderlist) {
				NetBean<OrderModel, OrderModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<OrderModel, OrderModel>>() {
								}.getType());

				if (responseT != null && responseT.isOk()) {
					pageacount = responseT.getPagecount();
					
					// The merge path keeps earlier pages and ends the footer indicator; the other
					// path replaces list with the reply data, or a new empty list when the data is
					// null, before the same merge and split.
					if(isadd)
					{
						testchangListData(responseT.getDatas());
						changeData(list);
						page = sumpage;
						pulltorefreshview.onFooterRefreshComplete();
					}else {
						list.clear();
						list = responseT.getDatas() != null ? responseT.getDatas() : new ArrayList<OrderModel>();
						testchangListData(list);
						changeData(list);
						page = sumpage;
						pulltorefreshview.onHeaderRefreshComplete();
					}
					
					// Redraws whichever tab is checked from the freshly split lists.
					refreshData();
				} else {
					String info = responseT == null ? null : responseT.getInfo();
					if(MTextUtils.notEmpty(info))
						Alert.ShowInfo(me, responseT.getInfo());
					// A failed or unparseable reply ends both refresh indicators, since either
					// gesture may have started it.
					pulltorefreshview.onFooterRefreshComplete();
					pulltorefreshview.onHeaderRefreshComplete();
				}
			}
			if (response.getRequestFlag() == R.id.flag_orderdelete) {
				NetBean<OrderModel, OrderModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<OrderModel, OrderModel>>() {
								}.getType());
				// On success the list is refetched and the deleted row is removed at once; the
				// refetch reply is handled later through the flag_orderlist branch.
				if (responseT != null && responseT.isOk()) {
					getOrderlist(page + "", "", "");
				list.remove(deleteindex);
				} 
				// Deletes are allowed again whether the server accepted this one or not.
				deleteok = true;
				String info = responseT == null ? null : responseT.getInfo();
				if(MTextUtils.notEmpty(info))
					Alert.ShowInfo(me, responseT.getInfo());

			
			}
			if (response.getRequestFlag() == R.id.flag_orderconfirm) {
				NetBean<OrderModel, OrderModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<OrderModel, OrderModel>>() {
								}.getType());
				// A successful confirm only triggers a refetch; the new status arrives with that
				// reply.
				if (responseT != null && responseT.isOk()) {	
					getOrderlist(page + "", "", "");
					
				}
				String info = responseT == null ? null : responseT.getInfo();
				if(MTextUtils.notEmpty(info))
					Alert.ShowInfo(me, responseT.getInfo());

			} 

			tBar.finishLoad();
		}
	};
	/**
	 * Any failed request shows an error, ends the loading state and both refresh indicators;
	 * deleteok is restored only for a failed delete so it can be tried again.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.err_json);
			tBar.finishLoad();
			if (error.getRequestFlag() == R.id.flag_orderdelete) {
				deleteok = true;
			}
			pulltorefreshview.onFooterRefreshComplete();
			pulltorefreshview.onHeaderRefreshComplete();
		}

	};

}
