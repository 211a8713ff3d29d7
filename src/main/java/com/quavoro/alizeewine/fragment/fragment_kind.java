/*
 * Shows a product catalogue: a list of product types beside a pull-to-refresh list of that type's
 * products, under an image carousel. initView asks for the types, and their answer makes the
 * highlighted type current and asks for its products. All three requests share one listener, which
 * reads the request flag to tell the answers apart. The fields page and isAdd decide whether a
 * product answer is appended or replaces the list. Lists, adapter and paging state live in the one
 * instance handed out by getInstance, so a new view can reuse them.
 */
package com.quavoro.alizeewine.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.DetailActivity;
import com.quavoro.alizeewine.MainActivity;
import com.quavoro.alizeewine.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.quavoro.alizeewine.PullToRefresh.RefreshTime;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.adapter.TypeAdapter;
import com.quavoro.alizeewine.adapter.WineAdapter;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootFragment;
import com.quavoro.alizeewine.bean.PptModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.bean.ProductTypeModel;
import com.quavoro.alizeewine.ui.BannerPager;
import com.quavoro.alizeewine.ui.NonePointView;
import com.quavoro.alizeewine.ui.PointView;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.tgb.lk.ahibernate.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 商品列表
 */
public class fragment_kind extends RootFragment implements AdapterView.OnItemClickListener,
        PullToRefreshSwipeMenuListView.IXListViewListener {
    /**
     * Shared instance kept in a static field, so the lists live on across view re-creation; a new
     * view starts over on the first type and page 1.
     */
    static fragment_kind me;
    BannerPager bannerPager;
    LinearLayout ll_ppt;
    /**
     * Id of the highlighted type from the last types answer; it survives view re-creation, so a
     * new view can ask for its products before the types come back.
     */
    String firstid;
    PullToRefreshSwipeMenuListView lv_wine;
    ListView list_type;
    PointView pv;//轮播点
    /**
     * Screen width in pixels; height is a third of it (1080 gives 360), and both size the banner
     * and the image URLs in setPpt.
     */
    int width;
    int height;
    private WineAdapter adapter;
    TypeAdapter typeadapter;
    private Handler mHandler;
    NonePointView nonepointview;//轮播点

    /**
     * Returns the shared instance, creating it on the first call only.
     */
    public static fragment_kind getInstance() {
        if (me == null) {
            me = new fragment_kind();
        }
        return me;
    }

    /**
     * The type whose products show: set when the types arrive (the highlighted one) and when a
     * type row is tapped. Pull-to-refresh and load-more send this value.
     */
    String typeid = "";
    List<ProductTypeModel> producttypelsit = new ArrayList<ProductTypeModel>();
    List<PptModel> pptlist = new ArrayList<PptModel>();
    List<ProductModel> productlist = new ArrayList<ProductModel>();
    /**
     * True only while a load-more answer is awaited; the product branch of the listener appends
     * when true and replaces when false.
     */
    private boolean isAdd = false;
    /**
     * One-based page number; adddata raises it before asking, and an empty load-more answer lowers
     * it back. For example, asking page 3 and getting nothing returns it to 2, so the next pull
     * asks for 3 again.
     */
    int page = 1;
    /**
     * Index of the highlighted type row; the TypeAdapter draws it and the types answer picks the
     * type to load by it.
     */
    int checknum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_wine;
    }

    @Override
    protected void initView() {
        lv_wine = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
        list_type = (ListView) findViewById(R.id.list_type);
        ll_ppt = (LinearLayout) findViewById(R.id.ll_ppt);
        // Pull and load gestures call back into onRefresh and onLoadMore through the listener set
        // on the next lines.
        lv_wine.setPullRefreshEnable(true);
        lv_wine.setPullLoadEnable(true);
        lv_wine.setXListViewListener(this);
        lv_wine.onFooterRefreshGone(true);
        lv_wine.setOnItemClickListener(this);
        mHandler = new Handler();
        // Every new view starts over: the first type highlighted, page 1, and its answers replace
        // the list.
        checknum = 0;
        page = 1;
        isAdd = false;
        // The types answer sets typeid and then asks for that type's products.
        getProductType();
        // firstid is non-empty only after an earlier view got the types, so page 1 of that type is
        // asked for at once instead of waiting for the new types answer.
        if (MTextUtils.notEmpty(firstid)) {
            getProductList("1", firstid);
        }
        width = SystemUtils.GetScreenWidth(ac);
        // Integer division: a 1080-pixel width gives a 360-pixel banner.
        height = width / 3;

        bannerPager = new BannerPager(ac);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        bannerPager.setLayoutParams(layoutParams);
        // Each call of initView adds a fresh BannerPager to the layout.
        ll_ppt.addView(bannerPager);
        initdata();
        list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The highlight follows every tap, even of the type already shown.
                checknum = position;
                ProductTypeModel typemodel = (ProductTypeModel) list_type.getItemAtPosition(position);
                // Only a different type resets paging and asks for page 1; the list is cleared at
                // once so the old type's products vanish until the answer arrives.
                if (typemodel != null && !typeid.equals(typemodel.getId())) {
                    typeid = typemodel.getId();
                    page = 1;
                    isAdd = false;
                    getProductList(page + "", typeid);
                    productlist.clear();
                    refreshList();
                }
                typeadapter.setChecknum(position);
                typeadapter.notifyDataSetChanged();
            }
        });
        super.initView();
    }

    /**
     * Puts a surviving adapter back on the new list view so earlier products show at once; a
     * stored banner list is reused, otherwise the banners are fetched.
     */
    private void initdata() {
        if (adapter != null) {
            lv_wine.setAdapter(adapter);
        }
        if (pptlist != null && pptlist.size() > 0) {
            setPpt(pptlist);
        } else {
            getPicturCarousel();//轮播图
        }
    }

    /**
     * Takes no parameters; its answer is matched by flag_pptpictur in the listener.
     */
    private void getPicturCarousel() {
        VWRequest Request = new VWRequest();
        Request.setFlag(R.id.flag_pptpictur);
        Request.setRequestType(WebRequest.RequestType.httpClientPost);
        Request.setUrl("https://www.shop.example/Service/HomePpt/List");
        Request.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
        mQueue.add(aGsonRequest);
    }

    /**
     * Sends the page as text together with the type id and the user token; the busy indicator
     * started here is stopped by the listener or the error listener.
     */
    private void getProductList(String page, String productTypeId) {
        VWRequest testRequest = new VWRequest();
        testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
        testRequest.setFlag(R.id.flag_product);
        testRequest.setUrl("https://www.shop.example/Service/Product/GetProductListByType");
        testRequest.addParam("page", page).addParam("productTypeId", productTypeId).addParam("token", MApplication.getToken());
        testRequest.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
        mQueue.add(aGsonRequest);
        MainActivity.tbBar.loading();
    }

    /**
     * Takes no parameters; its answer drives the first product request through the listener.
     */
    private void getProductType() {
        VWRequest testRequest = new VWRequest();
        testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
        testRequest.setFlag(R.id.flag_producttype);
        testRequest.setUrl("https://www.shop.example/Service/Product/GetProductTypeList");
        testRequest.setVListener(listener);
        GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
        mQueue.add(aGsonRequest);
        MainActivity.tbBar.loading();
        Out.i("params", testRequest.toString());
    }

    /**
     * Handles every answer: each flag branch parses its own NetBean type, and the busy indicator
     * is stopped after any branch has run.
     */
    Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(VWResponse response) {
            String ress = response.getJsonString();
            Out.d("response", "" + ress);
            if (response.getRequestFlag() == R.id.flag_product) {
                NetBean<ProductModel, ProductModel> responseT = GsonUtils.parseJson(
                        response.getJsonString(),
                        new TypeToken<NetBean<ProductModel, ProductModel>>() {
                        }.getType());
                if (responseT != null && responseT.isOk()) {
                    List<ProductModel> models = responseT
                            .getDatas();
                    if (isAdd) {
                        if (models != null && models.size() > 0) {
                            productlist.addAll(models);
                        } else {
                            // An empty appended page undoes the increment made by adddata.
                            page--;
                        }
                    } else {
                        // Refresh and type change replace the list with the server's list object,
                        // or with an empty list when the answer has none.
                        productlist = models != null ? models : new ArrayList<ProductModel>();
                    }

                    // Needed after a replace, since productlist may now be a different list object
                    // from the one the adapter holds.
                    refreshList();
                } else {
                    // A null parse result shows the generic JSON error; otherwise the server's
                    // info text is shown.
                    Alert.ShowInfo(ac, responseT != null ? responseT.getInfo() : ac.getString(R.string.err_json));
                }

            }
            if (response.getRequestFlag() == R.id.flag_producttype) {

                NetBean<ProductTypeModel, ProductTypeModel> responseT = GsonUtils.parseJson(
                        response.getJsonString(),
                        new TypeToken<NetBean<ProductTypeModel, ProductTypeModel>>() {
                        }.getType());
                if (responseT != null && responseT.isOk()) {
                    producttypelsit = responseT
                            .getDatas();
                    // A new adapter is built on every types answer, highlighting the row at
                    // checknum.
                    typeadapter = new TypeAdapter(ac, producttypelsit, checknum);
                    list_type.setAdapter(typeadapter);
                    // The size check guards the index; with a null or too short list no products
                    // are asked for and typeid keeps its old value.
                    if (producttypelsit != null && producttypelsit.size() > checknum) {
                        firstid = producttypelsit.get(checknum).getId();
                        typeid = firstid;
                        // Sends the current page value, which is 1 after initView.
                        getProductList(page + "", firstid);
                    }
                } else {
                    Alert.ShowInfo(ac, responseT != null ? responseT.getInfo() : ac.getString(R.string.err_json));
                }

            }
            if (response.getRequestFlag() == R.id.flag_pptpictur) {

                NetBean<PptModel, PptModel> responseT = GsonUtils.parseJson(
                        response.getJsonString(),
                        new TypeToken<NetBean<PptModel, PptModel>>() {
                        }.getType());
                if (responseT != null && responseT.isOk()) {
                    // Kept so a later view can rebuild the banners in initdata without a request.
                    pptlist = responseT.getDatas();
                    setPpt(pptlist);
                } else {
                    Alert.ShowInfo(ac, responseT != null ? responseT.getInfo() : ac.getString(R.string.err_json));
                }
            }

            MainActivity.tbBar.finishLoad();
        }
    };
    /**
     * Any failed request, whatever its flag, shows the same JSON error and stops the busy
     * indicator.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            error.getRequestFlag();
            Alert.ShowInfo(ac, R.string.err_json);
            MainActivity.tbBar.finishLoad();
        }
    };

    /**
     * 轮播图
     */
    private void setPpt(List<PptModel> pptlist) {

        // A null list gives zero pages, yet startPlay still runs.
        int num = 0;
        Drawable drawable = null;
        if (pptlist != null) {
            num = pptlist.size();
        }

        for (int i = 0; i < num; i++) {
            // The picture name and the banner size go to the image service, which is asked to crop
            // to that size.
            String url = "https://www.shop.example/Service/Img/Index?fileName=" + pptlist.get(i).getPicUrl() + "&width=" + width + "&height=" + height + "&mode=Cut";
            bannerPager.addPageImageViewByUrl(url, drawable);

        }
        bannerPager.startPlay();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped product is passed whole to the detail screen, keyed by the value
        // getSerialversionuid returns.
        ProductModel model = (ProductModel) lv_wine.getItemAtPosition(position);
        Intent intent = new Intent(ac, DetailActivity.class);
        intent.putExtra(ProductModel.getSerialversionuid(), model);
        startActivity(intent);

    }

    /**
     * The first call creates the adapter over productlist; later calls hand it the current list
     * and redraw.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.setList(productlist);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new WineAdapter(ac, R.layout.adapter_wine, productlist);
            lv_wine.setAdapter(adapter);
        }

    }

    /**
     * Restarts at page 1 of the current type; the indicators stop after 2000 ms whether or not the
     * answer has come.
     */
    @Override
    public void onRefresh() {
        getUpdata();
        isAdd = false;
        // 2s后onLoad
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The time of this refresh is stored through RefreshTime and read back in onLoad
                // for the header.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                RefreshTime.setRefreshTime(ac, df.format(new Date()));
                onLoad();
            }
        }, 2000);
    }

    /**
     * Shows the stored refresh time and stops both the pull-down and the load-more indicators.
     */
    public void onLoad() {

        lv_wine.setRefreshTime(RefreshTime.getRefreshTime(ac));
        lv_wine.stopRefresh();
        lv_wine.stopLoadMore();
    }

    /**
     * 刷新更新数据
     */
    private void getUpdata() {

        // Refresh always goes back to the first page and replaces the list.
        page = 1;
        isAdd = false;
        getProductList(page + "", typeid);

    }

    /**
     * 刷新获得更多数据
     */
    private void adddata() {
        page++;
        isAdd = true;
        getProductList(page + "", typeid);

    }

    /**
     * Stops the indicators after the same 2000 ms delay, but leaves the stored refresh time
     * unchanged.
     */
    @Override
    public void onLoadMore() {
        adddata();
        // 2s后onLoad
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
    }
}
