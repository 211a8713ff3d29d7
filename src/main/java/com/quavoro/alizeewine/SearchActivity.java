/*
 * Searches products by title and pages through the results, and keeps past queries as a
 * tap-to-repeat history. A search starts from the search button with the typed text, or from a
 * tapped history row. Either path clears productlist, resets page to 1 and calls getSearchDate.
 * The response listener then appends the page (changeData) or replaces the list (header refresh),
 * and refreshData rebinds the list view. The shared isadd, page and pageacount fields carry the
 * paging state between the pull-to-refresh callbacks and the asynchronous response. History is
 * stored as the keys of a private SharedPreferences file and is written only after a search
 * returns at least one product.
 */
package com.quavoro.alizeewine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.Interface.SearchHisListener;
import com.quavoro.alizeewine.adapter.SerachHisAdapter;
import com.quavoro.alizeewine.adapter.WineAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.ProductModel;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.PullToRefreshView;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends RootActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    SearchActivity me;
    EditText et_search;
    TextView tv_result;
    TextView tv_search;
    TextView tv_none;
    ListView list_history;
    RelativeLayout rl_his;
    PullToRefreshView pulltorefreshview;
    ListView lv_data;
    WineAdapter wineAdapter;
    String searchdata;
    SerachHisAdapter searchAdapter;
    /**
     * History store: each past query is a key with the value "0". Only the key set is read back
     * here, never the values.
     */
    SharedPreferences msp;
	SharedPreferences.Editor editor;
    public final String PRODUCTSERACHHISTORY = "PRODUCTSERACHHISTORY";
	List<String> list_his = new ArrayList<String>();
    List<ProductModel> productlist = new ArrayList<ProductModel>();
    /**
     * page is the last requested page, counted from 1. pageacount is the server's page count from
     * the latest successful response. It starts at 1, so a footer pull before any result reports
     * no more data.
     */
    int page = 1;
    int pageacount = 1;
    /**
     * Tells the response listener what to do with a page: true appends it to productlist, false
     * replaces the list. Button searches, history taps and footer pulls set it true; a header pull
     * sets it false.
     */
    boolean isadd = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        me = this;
		msp = getSharedPreferences(PRODUCTSERACHHISTORY, Context.MODE_PRIVATE);
		editor = msp.edit();
        initview();
    }

    private void initview() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_none = (TextView) findViewById(R.id.tv_none);
        rl_his = (RelativeLayout) findViewById(R.id.rl_his);
        list_history = (ListView) findViewById(R.id.list_history);
        lv_data = (ListView) findViewById(R.id.lv_data);
        pulltorefreshview = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        pulltorefreshview.setOnHeaderRefreshListener(this);
        pulltorefreshview.setOnFooterRefreshListener(this);


        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsNull also copies the field text into searchdata, so the request uses exactly
                // the text that was checked. The button stays disabled until a response or an
                // error enables it again, which stops overlapping searches.
                if (IsNull()) {
                    isadd = true;
                    tv_search.setEnabled(false);
                    // A new query starts from an empty list at page 1. Without the clear, append
                    // mode would add the new results after the previous query's results.
                    productlist.clear();
                    page = 1;
                    getSearchDate(searchdata, "1");
                    rl_his.setVisibility(View.GONE);
                }
            }
        });

        // History is loaded only here. Queries saved later by saveSerachData appear only when the
        // screen is created again.
        list_his = getListData();

       if(list_his!=null &&list_his.size()> 0){
           searchAdapter = new SerachHisAdapter(me, list_his);
           list_history.setAdapter(searchAdapter);

           searchAdapter.setSearchListener(new SearchHisListener() {
               @Override
               public void delete(int index) {
                   // The key is read from list_his before the entry is removed. Removing it first
                   // would shift the index onto the next query and delete the wrong preference.
                   editor.remove(list_his.get(index));
                   editor.commit();
                   list_his.remove(index);
                   searchAdapter.setListDate(list_his);
                   searchAdapter.notifyDataSetChanged();
                   // When the last entry is deleted, the history panel is hidden and the
                   // no-history message is shown instead.
                   if(list_his.size()<=0){
                       rl_his.setVisibility(View.GONE);
                       tv_none.setVisibility(View.VISIBLE);
                       tv_none.setText("没有历史数据");
                   }

               }
           });
       }else {
           rl_his.setVisibility(View.GONE);
           tv_none.setVisibility(View.VISIBLE);
           tv_none.setText("没有历史数据");
       }



        list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped query replaces the typed text and runs like a button search. It skips
                // the empty-text check because saveSerachData stores only non-empty queries.
                searchdata = (String) list_history.getItemAtPosition(position);
                tv_search.setEnabled(false);
                et_search.setText(searchdata);
                productlist.clear();
                page = 1;
                getSearchDate(searchdata, "1");
                rl_his.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns every key of the history preferences, in the iteration order of getAll()'s map. An
     * empty file gives an empty list.
     */
    private List<String> getListData() {
        List<String> list = new ArrayList<>();
        Map<String,?> keyMap = msp.getAll();
        for(String key:keyMap.keySet()){
            list.add(key);
        }
        return list;
    }

    /**
     * Returns true when MTextUtils reports the box text as non-empty, and always stores that text
     * in searchdata. For empty text it shows a notice and returns false.
     */
    private boolean IsNull() {
        boolean isright;
        isright = true;
        searchdata = et_search.getText().toString();
        if (MTextUtils.isEmpty(searchdata)) {
            isright = false;
            Alert.ShowInfo(me, "输入内容不能为空");
        }
        return isright;
    }

    /**
     * 数据叠加
     *
     *
     */
    private void changeData(List<ProductModel> list) {
        int size = 0;
        if (null != list) {
            size= list.size();
            if (size > 0) {
                saveSerachData();
            }
        }


        for(int i = 0; i < size; i++){
            productlist.add(list.get(i));
        }
    }

    /**
     * 刷新list
     *
     *
     */
    private void refreshData() {
        if (null != wineAdapter) {
            wineAdapter.setList(productlist);
            wineAdapter.notifyDataSetChanged();
        } else {
            wineAdapter = new WineAdapter(me, R.layout.adapter_wine,
                    productlist);
            lv_data.setAdapter(wineAdapter);
            lv_data.setOnItemClickListener(this);

        }
        if (null != productlist && productlist.size() > 0) {
            tv_none.setVisibility(View.GONE);
            lv_data.setVisibility(View.VISIBLE);
        } else {
            lv_data.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
            tv_none.setText("没有搜索到数据");
        }
    }

    /**
     * Saves searchdata as a history key after trimming: when more than five keys exist, the key
     * that comes first in getAll()'s iteration is removed. Example: with 6 keys stored, one is
     * removed and the new query is added, leaving 6; with 5 stored, none is removed and the count
     * becomes 6. Saving a query that is already stored only rewrites its value.
     */
    private void saveSerachData(){
        List<String> list = new ArrayList<>();
        Map<String,?> keyMap = msp.getAll();
        for(String key:keyMap.keySet()){
            list.add(key);
        }
        if(searchdata.length()>0){
			if(list.size()>5){
				String firstkey = list.get(0);
				editor.remove(firstkey);
				editor.commit();
			}
			editor.putString(searchdata, "0"); 
			editor.commit();
        }
        Out.i("TKINFO", "saveSerachData");
    }

    /**
     * A footer pull loads the next page in append mode. Example: with pageacount 3 and page 3,
     * page becomes 4, which exceeds 3, so it is set back to 3 and a no-more-data notice is shown.
     * The footer spinner is closed here because no request is sent.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 底部下拉刷新
        page++;
        isadd = true;
        if (page <= pageacount) {
            getSearchDate(searchdata + "", page + "");

        } else {
            page = pageacount;
            Alert.ShowInfo(me, "没有更多数据了");
            pulltorefreshview.onFooterRefreshComplete();
        }

    }

    /**
     * A header pull reloads page 1 in replace mode. isadd is set after the request is queued, but
     * the listener reads it only when the response is delivered, so the replace path is taken.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // 头部下拉刷新
        page = 1;
        getSearchDate(searchdata + "", page + "");
        isadd = false;

    }

    /**
     * 搜索
     *
     */
    private void getSearchDate(String title, String page) {
        VWRequest request = new VWRequest();
        request.setRequestType(WebRequest.RequestType.httpClientPost);
        request.setFlag(0);
        request.setUrl("https://www.shop.example/Service/Product/GetProductListByType");
        request.addParam("title", title).addParam("page", page).addParam("token", MApplication.getToken());
        request.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(request, errorListener);
        mQueue.add(aGsonRequest);
        mQueue.start();

    }

    Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {

        // Parses the product page, updates pageacount, then appends or replaces according to isadd
        // and rebinds the list. On a non-ok result it closes both spinners and leaves the list as
        // it was. In both cases it enables the search button again.
        @Override
        public void onResponse(VWResponse response) {
            String ress = response.getJsonString();
            Out.d("response", ress + "");
            int Flag = response.getRequestFlag();
            if (Flag == 0) {
                NetBean<ProductModel, ProductModel> responseT = GsonUtils
                        .parseJson(response.getJsonString(),
                                new TypeToken<NetBean<ProductModel, ProductModel>>() {
                                }.getType());
                if (responseT.isOk()) {
                    pageacount = responseT.getPagecount();
                    if (isadd) {
                        changeData(responseT.getDatas());
                        pulltorefreshview.onFooterRefreshComplete();
                    } else {
                        // Replace mode uses the returned list itself, or a new empty list when the
                        // server sent none, so refreshData never receives null.
                        productlist = responseT.getDatas() != null ? responseT.getDatas() : new ArrayList<ProductModel>();
                        pulltorefreshview.onHeaderRefreshComplete();
                    }
                    refreshData();
                } else {
                    pulltorefreshview.onFooterRefreshComplete();
                    pulltorefreshview.onHeaderRefreshComplete();
                }
                tv_search.setEnabled(true);
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        // Any request failure shows a server error, enables the search button again and closes
        // both spinners. productlist is left unchanged.
        @Override
        public void onErrorResponse(VolleyError error) {
            Alert.ShowInfo(me, R.string.server_error);
            tv_search.setEnabled(true);
            pulltorefreshview.onFooterRefreshComplete();
            pulltorefreshview.onHeaderRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the detail screen for the tapped product. The product is passed as an extra under
        // the key returned by ProductModel.getSerialversionuid(), so it must be read back with
        // that same key.
        ProductModel model = (ProductModel) lv_data.getItemAtPosition(position);

        Intent intent = new Intent(me, DetailActivity.class);
        intent.putExtra(ProductModel.getSerialversionuid(), model);
        startActivity(intent);


    }

}
