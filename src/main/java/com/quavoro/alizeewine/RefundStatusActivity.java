/*
 * Shows the user's orders in refund states, loaded page by page from the server and filtered to
 * those carrying a refund status. Pull-down and onResume reload from page 1 and replace the list,
 * while pull-up asks for the next page until the server's page count is reached and merges the
 * result into the existing list. Both the list request and the delete request send their replies
 * to one shared listener, which tells them apart by request flag. Adapter callbacks arrive through
 * action(), which opens refund screens or starts a delete, and deleteok allows only one delete
 * request in flight at a time.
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
import com.quavoro.alizeewine.utils.QuickSort;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.PullToRefreshView;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefundStatusActivity extends RootActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,OrderEditListener,AdapterView.OnItemClickListener {

    ListView listView;
    NonePointView tv_nonepoint;
    TitleBar tbBar;
    /**
     * Its header and footer listeners are this activity, and each reply calls the matching
     * refresh-complete method to end the animation.
     */
    PullToRefreshView pullToRefreshView; // 刷新控件

    RefundStatusActivity me;
    RefundOrderAdapter adapter;
    /**
     * Set by action() and consumed by the next merge in testchangListData, where it stops unseen
     * orders from being appended.
     */
    boolean action;

    /**
     * Merged orders from every page loaded so far, kept sorted; list_action is the filtered copy
     * the adapter actually shows.
     */
    List<OrderModel> list = new ArrayList<OrderModel>();
    List<OrderModel> list_action = new ArrayList<OrderModel>();
    int page = 1;
    int pageacount = 1;//总页数
    /**
     * Page number copied back into page when a list reply arrives, so a reply leaves page at the
     * value of the last refresh.
     */
    int sumpage = 1;
    boolean isadd = true;//是否是添加数据
    int deleteindex; //记录删除元素的位置，用于删除
    boolean deleteok = true;//判断是否可以删除

    /**
     * Both order states are sent in one comma-joined status parameter, so one request returns
     * orders in either state.
     */
    String status = OrderType.tkz+","+OrderType.ytk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundstatus);
        me = this;
        tbBar = new TitleBar(this);
        tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
        tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                me.finish();
            }
        });
        // The doubled backslash in the source yields a single backslash in the displayed title.
        tbBar.setTitle("退货\\退款状态");

        initview();
    }

    private void initview(){
        listView  = (ListView) findViewById(R.id.listView);
        tv_nonepoint = (NonePointView) findViewById(R.id.tv_nonepoint);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the screen resets paging and forces a replacing reload (isadd false), so
        // changes made in the refund or detail screens appear.
        page = 1;
        pageacount = 1;
        sumpage = 1;
        isadd= false;
        getOrderlist(page + "", status, "");

    }
    @Override
    public void action(String type, OrderModel model,int  index) {
        // The type strings must match exactly what RefundOrderAdapter passes; an unknown type only
        // runs the paging update at the end.
        if (type.equals("refund")) {
            Intent intent = new Intent(this, RefundActivity.class);
            intent.putExtra(OrderModel.getSerialversionuid(), model);
            startActivity(intent);
        } else if (type.equals("delete")) {
            if (deleteok) {
                // The flag is cleared before the request and set back in both the success and
                // error listeners; a second tap before that only shows a wait message.
                deleteok = false;
                // The index is captured now because the success reply removes that position from
                // list.
                deleteindex = getindex(model.getId());
                OrderDelete(model.getId());
            } else {
                Alert.ShowInfo(me, "稍后操作" );
            }
        } else if (type.equals("contect")) {
            Intent intent = new Intent(this, LookRefundActivity.class);
            intent.putExtra(OrderModel.getSerialversionuid(), model);
            startActivity(intent);
        }
        // Whatever the action, page becomes the page holding the tapped order, so the next reload
        // starts there.
        page = getPageData(getindex(model.getId()));
        action = true;
    }

    private void refreshData(List<OrderModel> list){

         // A new adapter is built on each refresh rather than updating the old one, and it gets
         // this activity as its edit listener.
         adapter = new RefundOrderAdapter(this, R.layout.adapter_order, list);
        listView.setAdapter(adapter);
        adapter.setListener(this);
        // 无数据时显示提示
        if (list != null && list.size() > 0) {
            tv_nonepoint.setVisibility(View.GONE);
        } else {
            tv_nonepoint.setVisibility(View.VISIBLE);
            tv_nonepoint.setPointString("没有订单数据哦!");
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page += 1;
        isadd = true;
        // Past the last page, page is clamped back to pageacount and the footer animation is ended
        // here, since no request will end it.
        if (page <= pageacount) {
            getOrderlist(page + "", status, "");
        } else {
            page = pageacount;
            Alert.ShowInfo(me, "没有更多数据了");
            pullToRefreshView.onFooterRefreshComplete();
        }
        sumpage = page;
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //刷新数据
        page = 1;
        getOrderlist(page + "", status, "");
        sumpage = page;
        isadd = false;
    }

    /**
     * Linear search by id; it returns 0 both for the first order and when no order matches or the
     * list is null.
     */
    private int getindex(String id) {
        int index = 0;
        int size = 0;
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
     * Maps a zero-based position to a one-based page of ten rows by rounding up: index 9 gives
     * 10/10 = 1 with remainder 0, so page 1; index 10 gives 11/10 = 1 with remainder 1, so page 2.
     * Index 0 is forced to page 1.
     */
    private int getPageData(int index) {
        int page = (index + 1) / 10;
        int other = (index + 1) % 10;
        if (other > 0) {
            page++;
        }
        if (index == 0) {
            page = 1;
        }
        return page;
    }
    /**
     * Rebuilds list_action from scratch, keeping only orders whose refund status is non-empty; a
     * null or empty input leaves it empty.
     */
    private void changeData(List<OrderModel> newlist){
        int size = 0;
        if (newlist != null) {
            size = newlist.size();
        }
        list_action.clear();
        for (int i = 0; i < size; i++) {

            OrderModel model = newlist.get(i);
            String Status = model.getStatus();
            String RefundStatus = model.getRefundStatus();

            if (MTextUtils.isEmpty(Status)) {

            }

            if (MTextUtils.isEmpty(RefundStatus)) {
                RefundStatus ="";
            }
            if (MTextUtils.notEmpty(RefundStatus)) {
                list_action.add(model);
            }
        }
    }
    /**
     * Merges a page of orders into list by id. A match is removed from its old position and the
     * new copy appended; a new id is appended only when no action is pending. The list is then
     * sorted with QuickSort as a Comparator to restore order.
     */
    private void testchangListData(List<OrderModel> newlist) {
        if (newlist != null) {
            int num1 = newlist.size();
            int num2 = 0;
            if (list != null) {
                // The inner bound is taken once before the loop, so orders appended during the
                // merge are not rescanned.
                num2 = list.size();
            }
            for (int i = 0; i < num1; i++) {

                OrderModel newModel = newlist.get(i);
                Out.i("TK","ID"+newModel.getId());
                boolean add = true;
                for (int j = 0; j < num2; j++) {
                    OrderModel oldModel = list.get(j);
                    if ((newModel.getId() + "").equals(oldModel.getId() + "")) {
                        add = false;
                        list.remove(j);
                        list.add(newModel);
                    }
                }
                if (add && !action) {
                    list.add(newModel);
                }
            }
            // The pending-action state lasts for a single merge only.
            action = false;
            QuickSort comparator = new QuickSort();
            Collections.sort(list, comparator);
        } else {
            // A null page from the server is reported as having no more data.
            Alert.ShowInfo(me, "没有更多数据了!");
        }
    }


    private void getOrderlist(String page, String status,String refundStatus ) {

        VWRequest Request = new VWRequest();
        Request.setRequestType(WebRequest.RequestType.httpClientPost);
        // The flag is the only thing the shared listener uses to route this reply to the list
        // branch.
        Request.setFlag(R.id.flag_orderlist);
        Request.setUrl("https://www.shop.example/Service/Order/List");
        Request.addParam("page", page)
                .addParam("status", status)
                .addParam("refundStatus",refundStatus)
                .addParam("token", MApplication.getToken());
        Request.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
        mQueue.add(aGsonRequest);
        // The title bar loading state is ended by finishLoad in either the response or the error
        // listener.
        tbBar.loading();
    }

    private void OrderDelete(String productId) {

        VWRequest Request = new VWRequest();
        Request.setRequestType(WebRequest.RequestType.httpClientPost);
        Request.setFlag(R.id.flag_orderdelete);
        Request.setUrl("https://www.shop.example/Service/Order/Delete");
        Request.addParam("id", productId)
                .addParam("token", MApplication.getToken());
        Request.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
        mQueue.add(aGsonRequest);
        tbBar.loading();
    }


    Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
        @Override
        public void onResponse(VWResponse response) {
            String ress = response.getJsonString();
            Out.d("response", ""+ress);

            if (response.getRequestFlag() == R.id.flag_orderlist) {
                NetBean<OrderModel, OrderModel> responseT = GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<OrderModel, OrderModel>>() {}.getType());
                if (responseT != null && responseT.isOk()) {
                    pageacount = responseT.getPagecount();
                    // isadd chooses merge mode from pull-up against replace mode from reload; a
                    // null data list in replace mode becomes an empty list, so the screen shows
                    // the no-data hint.
                    if (isadd) {
                        testchangListData(responseT.getDatas());
                        changeData(list);
                        page = sumpage;
                        pullToRefreshView.onFooterRefreshComplete();

                    } else {
                        list.clear();
                        list = responseT.getDatas() != null ? responseT.getDatas() : new ArrayList<OrderModel>();
                        testchangListData(list);
                        changeData(list);
                        page = sumpage;
                        pullToRefreshView.onHeaderRefreshComplete();
                    }
                    refreshData(list_action);

                } else {
                    // A failed or unparsable reply ends both refresh animations, because it is not
                    // known here which gesture started the request.
                    String info = responseT != null ? responseT.getInfo() : null;
                    if (MTextUtils.notEmpty(info)) {
                        Alert.ShowInfo(me, info);
                    }
                    pullToRefreshView.onFooterRefreshComplete();
                    pullToRefreshView.onHeaderRefreshComplete();
                }
            }

            if (response.getRequestFlag() == R.id.flag_orderdelete) {
                NetBean<OrderModel, OrderModel> responseT = GsonUtils.parseJson(response.getJsonString(), new TypeToken<NetBean<OrderModel, OrderModel>>() {}.getType());
                if (responseT != null && responseT.isOk()) {
                    // After a successful delete the current page is requested again, and the
                    // deleted position is removed from list.
                    getOrderlist(page + "", status, "");
                    list.remove(deleteindex);
                }
                deleteok = true;
                String info = responseT != null ? responseT.getInfo() : null;
                if (MTextUtils.notEmpty(info)) {
                    Alert.ShowInfo(me,info);
                }
            }
            tbBar.finishLoad();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Alert.ShowInfo(me,R.string.err_json);
            tbBar.finishLoad();
            // Only the delete request reopens the delete gate; list errors just end the loading
            // and refresh indicators.
            if (error.getRequestFlag() == R.id.flag_orderdelete) {
                deleteok = true;
            }
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the list view's own adapter, and the TYPE extra tells the detail
        // screen which list opened it.
        OrderModel model = (OrderModel)listView.getItemAtPosition(position);
        Intent intent = new Intent(me,OrderDateilActivity.class);
        intent.putExtra(OrderModel.getSerialversionuid(),model);
        intent.putExtra("TYPE","REFUNDSTATUS");
        startActivity(intent);
    }
}
