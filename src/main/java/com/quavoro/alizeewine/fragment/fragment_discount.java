/*
 * Fetches discounted products (IsDiscount "1") from the server page by page and lists them;
 * tapping one opens DetailActivity with that product. A pull-down requests page 1 with isadd
 * false, so the reply replaces productlist. A pull-up requests the next page with isadd true, so
 * the reply is merged in and ids already shown are skipped. Both paths share one request method
 * and one pair of listeners, which update pageacount, refresh the adapter and close the refresh
 * indicator.
 */
package com.quavoro.alizeewine.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.DetailActivity;
import com.quavoro.alizeewine.MainActivity;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.adapter.DiscountAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootFragment;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.ui.NonePointView;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.PullToRefreshView;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.List;

/**
 * List of discounted products, with pull-down refresh and pull-up paging. page is the last page
 * loaded (a failed pull-up gives its page back) and pageacount is the server's page count.
 */
public class fragment_discount extends RootFragment implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	static fragment_discount me;
	ListView lv_discount;
	NonePointView nonepointview;
	DiscountAdapter adapter;
	PullToRefreshView pulltorefreshview;

	List<ProductModel> productlist = new ArrayList<ProductModel>();
	int page = 1;
	int pageacount = 1;

	/**
	 * Decides, when a reply arrives, between merging (footer load) and replacing (header load). It
	 * starts true, so the first load merges into the empty list.
	 */
	boolean isadd = true;

	public static fragment_discount getInstance() {
		if (me == null) {
			me = new fragment_discount();
		}
		return me;
	}

	@Override
	protected int initViewLayoutId() {
		return R.layout.fragment_discount;
	}

	@Override
	protected void initView() {
		lv_discount = (ListView) findViewById(R.id.lv_discount);
		nonepointview=(NonePointView) findViewById(R.id.tv_nonepoint);
		pulltorefreshview = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pulltorefreshview.setOnHeaderRefreshListener(this);
		pulltorefreshview.setOnFooterRefreshListener(this);

		lv_discount.setOnItemClickListener(this);

		initdata();
		super.initView();
	}

	/**
	 * The instance is shared and productlist outlives the view, so a list that is already filled
	 * is simply rebound; otherwise page 1 is fetched.
	 */
	private void initdata() {
		if (productlist != null && productlist.size() > 0) {
			adapter = new DiscountAdapter(ac, R.layout.adapter_wine, productlist);
			lv_discount.setAdapter(adapter);
		} else {
			getProductList("1", "1");
		}
	}

	private void refreshData() {
		if (adapter != null) {
			adapter.setList(productlist);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new DiscountAdapter(ac, R.layout.adapter_wine, productlist);
			lv_discount.setAdapter(adapter);
		}
		if(productlist!=null&&productlist.size()>0){
			nonepointview.setVisibility(View.GONE);
		}else{
			nonepointview.setVisibility(View.VISIBLE);
			nonepointview.setPointString("没有商品数据哦!");
		}
	}

	/**
	 * Appends each new product whose id, compared as text, is not among the items present before
	 * this call. Example: held ids 1 and 2 with new ids 2 and 3 add only 3. New items are not
	 * compared with each other, because num is fixed at the start.
	 */
	private void changListData(List<ProductModel> newlist) {
		int num = 0;
		if (productlist != null) {
			num = productlist.size();
		}
		int newlistSize = newlist.size();
		for (int i = 0; i < newlistSize; i++) {
			ProductModel model = newlist.get(i);
			boolean add = true;
			for (int j = 0; j < num; j++) {
				ProductModel model2 = productlist.get(j);
				if ((model.getId() + "")
						.equals(model2.getId() + "")) {
					add = false;
				}
			}
			if (add) {
				productlist.add(newlist.get(i));
			}
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Increments first and undoes it when past the last page: with page 3 of 3, page becomes
		// 4, is set back to 3, and no request is sent.
		page++;
		isadd = true;
		if (page <= pageacount) {
			getProductList(page + "", "1");
		} else {
			page = pageacount;
			Alert.ShowInfo(ac, "没有更多数据了");
			pulltorefreshview.onFooterRefreshComplete();
		}
		Out.i("TKINFO", page + "page");
		Out.i("TKINFO", pageacount + "pageacount");
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		page = 1;
		getProductList(page + "", "1");
		// Set after the request is queued. The reply arrives asynchronously, so the listener still
		// sees false.
		isadd = false;
	}

	private void getProductList(String page, String IsDiscount) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_discountlist);
		Request.setUrl("https://www.shop.example/Service/Product/GetProductListByType");
		Request.addParam("page", page)
				.addParam("IsDiscount", IsDiscount)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
		// Starts the loading state that both listeners end with finishLoad.
		MainActivity.tbBar.loading();
	}

	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", "" + ress);
			if (response.getRequestFlag() == R.id.flag_discountlist) {//获取特价商品
				NetBean<ProductModel, ProductModel> responseT = ((NetBean<ProductModel, ProductModel>) (GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<ProductModel, ProductModel>>() {}.getType())));
				if (responseT.isOk()) {
					// Every successful reply refreshes pageacount, so onFooterRefresh compares
					// against the latest page count.
					pageacount = responseT.getPagecount();
					if (isadd) {
						changListData(responseT.getDatas());
						refreshData();
						pulltorefreshview.onFooterRefreshComplete();
					} else {
						productlist = responseT.getDatas();
						refreshData();
						pulltorefreshview.onHeaderRefreshComplete();
					}
				} else {
					// A failed footer load gives its page back, so the next pull-up asks for it again.
					if (isadd)
						page--;
					Alert.ShowInfo(ac, responseT.getInfo());
					pulltorefreshview.onFooterRefreshComplete();
					pulltorefreshview.onHeaderRefreshComplete();
				}
			}
			
			MainActivity.tbBar.finishLoad();
		}
	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			// A failed footer load gives its page back here too. The list is then rebound with the
			// items it already holds.
			if (error.getRequestFlag() == R.id.flag_discountlist) {
				if (isadd)
					page--;
				refreshData();
			}
			Alert.ShowInfo(ac, R.string.err_json);
			MainActivity.tbBar.finishLoad();
			pulltorefreshview.onFooterRefreshGone();
			pulltorefreshview.onHeaderRefreshComplete();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Passes the tapped product under the key ProductModel.getSerialversionuid().
		ProductModel model=(ProductModel) lv_discount.getItemAtPosition(position);
		Intent intent=new Intent(ac, DetailActivity.class);
		intent.putExtra(ProductModel.getSerialversionuid(), model);
		startActivity(intent);
	}

}
