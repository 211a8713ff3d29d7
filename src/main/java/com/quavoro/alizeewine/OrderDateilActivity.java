/*
 * Shows one order's details. onCreate reads an OrderModel from the launching Intent's extras and
 * sets up a title bar whose left button closes the screen. initview then binds the views and hides
 * the action row, and initdata fills them in. Price totals come from MoneyUtil.getTotailMoney,
 * line items go to an OrderDetailAdapter, and the "TYPE" extra decides which status is shown.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.adapter.OrderDetailAdapter;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.ui.NoScrollListView;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.quavoro.alizeewine.utils.MyTimeUtils;
import com.talriza.kit.utils.util.MTextUtils;

import java.util.List;

public class OrderDateilActivity extends RootActivity implements AdapterView.OnItemClickListener {

	/**
	 * Holds this activity so the anonymous click listener and the adapter can refer to it.
	 */
	OrderDateilActivity me;
	
	// 标题栏
	TitleBar tbBar;
	
		OrderModel model;
		
		OrderDetailAdapter adapter;
		
		/**
		 * These four are filled in initdata from the OrderDetailModel that MoneyUtil builds; size
		 * is the item count turned into text.
		 */
		String yuankuang;
		String youhui;
		String huokuang;
		String size;
		
		
		// 名字
		TextView tv_name;
		// 电话
		TextView tv_phone;
		//运费
		TextView tv_shipment;
		//物流公司
		TextView  tv_ed;
		// 地址
		TextView  tv_address;
		//订单号
		TextView  tv_orderid;
		//商品原款
		TextView tv_goodmoney;
		//优惠
		TextView tv_discountamount;
		 
		//货款
		TextView tv_ordermoney;
		//成交时间
		TextView tv_ordertiem;
		
		Button btn_1;
		
		Button btn_2;
		
		Button btn_3;
		
		TextView tv_status;
		
		TextView tv_payway;
		
		
		NoScrollListView lv_good;
		
		LinearLayout ll_action;
		
		
		String fare;
		
		String sumprice;
		
		/**
		 * initdata replaces this with the "TYPE" extra plus "", so a missing extra becomes the
		 * text "null", which does not match "REFUNDSTATUS" and shows the order status.
		 */
		String type="";
		
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdateil);
		me=this;
		// The extras must exist and hold the order under the key returned by
		// OrderModel.getSerialversionuid().
		model = (OrderModel)getIntent().getExtras().getSerializable(OrderModel.getSerialversionuid());
		tbBar = new TitleBar(this);
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.setTitle("订单详情");
		
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				me.finish();
			}
		});	
		
		// initview has to run first, because initdata writes into the views it looks up.
		initview();
		initdata();
	}

	private void initview() {
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		tv_shipment=(TextView)findViewById(R.id.tv_shipment);
		tv_ed=(TextView)findViewById(R.id.tv_ed);
		tv_payway=(TextView)findViewById(R.id.tv_payway);
		tv_address=(TextView)findViewById(R.id.tv_address);
		tv_orderid=(TextView)findViewById(R.id.tv_orderid);
		tv_status=(TextView)findViewById(R.id.tv_status);
		tv_discountamount=(TextView)findViewById(R.id.tv_discountamount);
		tv_goodmoney=(TextView)findViewById(R.id.tv_goodmoney);
		tv_ordermoney=(TextView)findViewById(R.id.tv_ordermoney);
		tv_ordertiem=(TextView)findViewById(R.id.tv_ordertiem);
		btn_1=(Button)findViewById(R.id.btn_1);
		btn_2=(Button)findViewById(R.id.btn_2);
		btn_3=(Button)findViewById(R.id.btn_3);
		lv_good=(NoScrollListView)findViewById(R.id.lv_good);
		ll_action=(LinearLayout)findViewById(R.id.ll_action);
		ll_action.setAlpha(250);
		// The action row starts hidden, and nothing in this class shows it again.
		ll_action.setVisibility(View.GONE);
		
	}

	private void initdata() {
		Intent intent =getIntent();
		if(intent !=null){
			type = intent.getExtras().getString("TYPE")+"";
		}
		// The original, discount and payable amounts shown below all come from this computed
		// model, not from the order's own getTotalPrice.
		OrderDetailModel moneymodel=MoneyUtil.getTotailMoney(model);
		yuankuang=moneymodel.getOriginalPrice();
		youhui=moneymodel.getDiscountPrice();
		huokuang=moneymodel.getTruePrice();
		size=moneymodel.getNum()+"";
		String name=model.getContact();
		String phone=model.getTel();
		String adress=model.getDetailAddress();
		String status = model.getStatus();
		String RefundStatus = model.getRefundStatus();
		String orderid=model.getOrderNo();
		List<OrderDetailModel> detailModels = model.getOrderDetailList();
		adapter = new OrderDetailAdapter(me, R.layout.adapter_order_detail, detailModels);
		lv_good.setAdapter(adapter);
		lv_good.setOnItemClickListener(this);
		String payway=model.getPayMethod();
			 // Freight is fixed here, so the shipment line always reads ￥0.00.
			 String shipment="0.00";
			 String LogisticsCompany=model.getLogisticsCompany();
			 String ordermoney=model.getTotalPrice();
			 String ordertime=model.getCreateTime();
		  // Any field that MTextUtils.isEmpty reports as empty is replaced with "" before it is
		  // put on screen.
		  if(MTextUtils.isEmpty(LogisticsCompany)){
			  LogisticsCompany ="";
		}
		if(MTextUtils.isEmpty(name)){
			name="";
		}
		if(MTextUtils.isEmpty(phone)){
			 phone="";
		}
		if(MTextUtils.isEmpty(status)){
			status ="";
		}
		if(MTextUtils.isEmpty(RefundStatus)){
			RefundStatus ="";
		}
		if(MTextUtils.isEmpty(adress)){
			 adress="";
		}
		if(MTextUtils.isEmpty(orderid)){
			orderid="";
		}
		if(MTextUtils.isEmpty(ordermoney)){
			}
		if(MTextUtils.isEmpty(ordertime)){
			ordertime="";
		}
		if(MTextUtils.isEmpty(payway)){
			payway ="";
		}
		
		// For example, TYPE "REFUNDSTATUS" shows getRefundStatus(); any other value shows
		// getStatus().
		if(type.equals("REFUNDSTATUS")){
			tv_status.setText(RefundStatus);
		}else{
			tv_status.setText(status);
		}
		
		tv_ed.setText(LogisticsCompany);
		tv_name.setText(name);
		tv_address.setText(adress);
		tv_phone.setText(phone);
		tv_orderid.setText("订单号:"+orderid);	
		tv_discountamount.setText("￥"+youhui);
		tv_shipment.setText("￥"+shipment);
		tv_goodmoney.setText("￥"+yuankuang);
		tv_ordermoney.setText("￥"+huokuang);
		// The raw creation time is formatted by MyTimeUtils.getTime before display.
		tv_ordertiem.setText(MyTimeUtils.getTime(ordertime));
		tv_payway.setText(payway);
	
		
		
	}

	/**
	 * initdata registers this for line-item taps, but a tap does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
