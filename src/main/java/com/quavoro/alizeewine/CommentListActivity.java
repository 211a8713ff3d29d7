/*
 * Shows the reviews of one product as a list that loads one page at a time. The product comes from
 * the intent extras and is kept in a static field, and every request sends its id together with
 * the page number and the user's token. Pulling down the header reloads page 1 and replaces the
 * list. Pulling up the footer asks for the next page and appends it. The `page`, `pageacount` and
 * `isadd` fields are shared between the pull callbacks and the response and error listeners, and
 * `isadd` decides whether a successful response appends to the list or replaces it.
 */
package com.quavoro.alizeewine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import com.quavoro.alizeewine.bean.UserModel;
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

public class CommentListActivity extends RootActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	CommentListActivity me;
	TitleBar tbBar;
	int num = 0;
	/**
	 * 评价列表
	 **/
	List<ProQuestionReplyModel> commentList;

	ListView lv_comments = null;
	CommentAdapter commentadapter;
	PullToRefreshView pullToRefreshView;
	/**
	 * `page` is the page number last asked for, and `pageacount` is the page count from the last
	 * successful response; both start at 1.
	 */
	int page = 1;
	int pageacount =1;
	/**
	 * When true, the response listener appends the page it receives. When false, it replaces the
	 * whole list.
	 */
	boolean isadd = true;
	/**
	 * This field is static, so it is shared by every instance of this activity; the product id for
	 * each request is read from it.
	 */
	static ProductModel model;

	public CommentListActivity() {
		commentList = new ArrayList<ProQuestionReplyModel>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentlist);
		me = this;
		model = (ProductModel) getIntent().getExtras().getSerializable(ProductModel.getSerialversionuid());
		tbBar = new TitleBar(this);
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();
			}
		});
		tbBar.setTitle("评价");

		 lv_comments =(ListView) findViewById(R.id.lv_comments);
		 pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		 pullToRefreshView.setOnHeaderRefreshListener(this);
		 pullToRefreshView.setOnFooterRefreshListener(this);
		initview();
		// The first load goes out with `isadd` still at its starting value of true, so page 1 is
		// appended to the empty list.
		getComment("1", model.getId());
	}

	private void initview() {
		tbBar.loading();

	}



	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With page=3 and pageacount=3, a footer pull makes page 4, which is above 3, so page is
		// set back to 3 and the "no more data" notice is shown instead of sending a request.
		page++;
		isadd = true;
		if (page<=pageacount) {
			getComment(page+"", model.getId());
		}else{
			page = pageacount;
			Alert.ShowInfo(me, "没有更多数据了");
			pullToRefreshView.onFooterRefreshComplete();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getComment(page+"", model.getId());
		// `isadd` is cleared after the request has been queued, but before its response can arrive
		// on a later callback, so the response replaces the list.
		isadd = false;

	}

	private void changeData(List<ProQuestionReplyModel> list) {
		// A null list counts as zero items, so nothing is appended.
		int num = 0;
		if (list!=null) {
			num = list.size();
		}
		for (int i = 0; i < num; i++) {
			commentList.add(list.get(i));
		}
	}

	/**
	 * 刷新数据
	 **/
	private void refreshData() {
		// The adapter is built on the first call only. Later calls pass the current list again
		// because a header refresh replaces the `commentList` object itself.
		if (commentadapter!=null) {
			commentadapter.setList(commentList);
			commentadapter.notifyDataSetChanged();
		}else{
			commentadapter = new CommentAdapter(me,commentList);
			lv_comments.setAdapter(commentadapter);
		}
	}

	private void getComment(String page, String productId) {
		VWRequest Request = new VWRequest();
		Request.setRequestType(WebRequest.RequestType.httpClientPost);
		Request.setFlag(R.id.flag_commentlist);
		Request.setUrl("https://www.wineshop.example/Service/Product/CommentList");
		Request.addParam("page", page)
				.addParam("productId", productId)
				.addParam("token", MApplication.getToken());
		Request.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
		mQueue.add(aGsonRequest);
	}

	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
		@Override
		public void onResponse(VWResponse response) {
			String ress = response.getJsonString();
			Out.d("response", ""+ress);
			if (response.getRequestFlag() == R.id.flag_commentlist) {
				NetBean<ProQuestionReplyModel, ProQuestionReplyModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<ProQuestionReplyModel, ProQuestionReplyModel>>() {
								}.getType());
				if (responseT.isOk()) {
					pageacount = responseT.getPagecount();
					List<ProQuestionReplyModel> list = responseT.getDatas();
					if (isadd) {
						changeData(list);
						pullToRefreshView.onFooterRefreshComplete();
					}else{
						commentList = list;
						pullToRefreshView.onHeaderRefreshComplete();
					}
					// Every successful response returns to replace mode, so only a later footer
					// pull, which sets `isadd` to true, makes the next response append.
					isadd = false;
					refreshData();
				}else{
					// If an appending load fails, the page number goes back so that the next
					// footer pull asks for the same page again.
					if (isadd && page > 1) {
						page--;
					}
					pullToRefreshView.onFooterRefreshComplete();
					pullToRefreshView.onHeaderRefreshComplete();
				}
				String info = responseT.getInfo();
				if (MTextUtils.notEmpty(info)) {
					Alert.ShowInfo(me, responseT.getInfo());
				}

			}else if (response.getRequestFlag() == R.id.flag_addcar) {
				NetBean<UserModel, UserModel> responseT = GsonUtils
						.parseJson(
								response.getJsonString(),
								new TypeToken<NetBean<UserModel, UserModel>>() {
								}.getType());
				if (responseT.isOk()) {
					me.finish();
				}
				String info = responseT.getInfo();
				if (MTextUtils.notEmpty(info)) {
					Alert.ShowInfo(me, responseT.getInfo());
				}
			}
			tbBar.finishLoad();
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.err_json);
			tbBar.finishLoad();
			// A network or parse error rolls back the page number in the same way as a failed
			// response, and it stops both refresh indicators.
			if (isadd && page > 1) {
				page--;
			}
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		}
	};

}
