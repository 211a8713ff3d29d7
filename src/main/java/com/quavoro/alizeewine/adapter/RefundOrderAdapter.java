/*
 * Lists orders (OrderModel) in their refund state, choosing the status text and which of three
 * buttons to show for each row. Each visible button reports an action string ("look", "contect",
 * "refund" or "delete") together with the model and row index to the OrderEditListener. The
 * branches are tried in this order: refund status containing shengqingzhong, refund status
 * containing jujuetuikuang, order status equal to ytk, then refund status equal to tytuikuang or
 * wsq, and finally a default that hides every button. Each row also shows the creation time, the
 * order total, the number of goods and one OrderGoodView per detail entry.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.base.OrderType;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.ui.NoScrollListView;
import com.quavoro.alizeewine.ui.OrderEditListener;
import com.quavoro.alizeewine.ui.OrderGoodView;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.quavoro.alizeewine.utils.MyTimeUtils;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderAdapter extends ArrayAdapter<OrderModel>{
	/**
	 * Backing rows. getCount, getItem and getView read this field, and setList replaces it.
	 */
	List<OrderModel> List = new ArrayList<OrderModel>();
	Context context;
	OrderEditListener listener;

	public RefundOrderAdapter(Context context, int resource,List<OrderModel> objects) {
		super(context, resource, objects);
		this.List = objects;
		this.context=context;
	}
	@Override
	public int getCount() {
		return List!=null?List.size():0;
	}

	@Override
	public OrderModel getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Panel p=null;
		final OrderModel model = List.get(position);
		final int index = position;
		LayoutInflater inflater=LayoutInflater.from(context);
		// A fresh row creates its Panel and stores it in the tag. A recycled row takes the Panel
		// back out of the tag.
		if(convertView == null){//优化listview
			convertView = inflater.inflate(R.layout.adapter_refund,null);
			p= new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel)convertView.getTag();
		}
		
		// Concatenating with "" turns a null status into the text "null", so the comparisons below
		// never see a null reference.
		String status=model.getStatus()+"";
		String type=model.getRefundStatus()+"";
		// These are reset to visible on every bind, because the shengqingzhong branch hides them
		// and a recycled row would otherwise keep them hidden.
		p.ll_action.setVisibility(View.VISIBLE);
		p.line1.setVisibility(View.VISIBLE);
		// contains matches any refund status that includes this text. Because it is tested first,
		// a status that also includes a later constant still lands here.
		if(type.contains(OrderType.shengqingzhong)){
			p.tv_status.setText(type);
			p.btn_3.setText("查看申请");
			p.btn_3.setVisibility(View.GONE);
			p.btn_2.setVisibility(View.GONE);
			p.btn_1.setVisibility(View.GONE);
			p.ll_action.setVisibility(View.GONE);
			p.line1.setVisibility(View.GONE);
			p.btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
						listener.action("look", model, index);
				}
			});
		}else if(type.contains(OrderType.jujuetuikuang)){
			p.tv_status.setText(type);
			p.btn_3.setText("查看原因");
			p.btn_2.setText("重新申请");
			p.btn_3.setVisibility(View.VISIBLE);
			p.btn_2.setVisibility(View.GONE);
			p.btn_1.setVisibility(View.GONE);
			p.btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
						listener.action("contect", model, index);
				}
			});
			p.btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
						listener.action("refund", model, index);
				}
			});
		}else if(status.equals(OrderType.ytk)){
			p.tv_status.setText(type);
			p.btn_3.setText("查看详情");
			p.btn_2.setText("删除订单");
			p.btn_3.setVisibility(View.VISIBLE);
			p.btn_2.setVisibility(View.VISIBLE);
			p.btn_1.setVisibility(View.GONE);
			p.btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
						listener.action("delete", model, index);
				}
			});
			p.btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
						listener.action("contect", model, index);
				}
			});
		}else if(type.equals(OrderType.tytuikuang)){
			p.tv_status.setText(type);
			p.btn_3.setText("查看详情");
			p.btn_3.setVisibility(View.VISIBLE);
			p.btn_2.setVisibility(View.GONE);
			p.btn_1.setVisibility(View.GONE);
			p.btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
						listener.action("contect", model, index);
				}
			});
		
		} else if(type.equals(OrderType.wsq)){
			p.tv_status.setText(type);
			p.btn_3.setText("退货\\退款");
			p.btn_3.setVisibility(View.VISIBLE);
			p.btn_2.setVisibility(View.GONE);
			p.btn_1.setVisibility(View.GONE);
			p.btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener!=null)
						listener.action("refund", model, index);
				}
			});
		}
		else{
			p.tv_status.setText(type);
			p.btn_3.setText("退货\\退款");
			p.btn_3.setVisibility(View.GONE);
			p.btn_2.setVisibility(View.GONE);
			p.btn_1.setVisibility(View.GONE);
		}
		String time = model.getCreateTime();
		time=MTextUtils.isEmpty(time)?"":time;
		// An empty or null creation time is passed on as "" before MyTimeUtils formats it.
		p.tv_time.setText(MyTimeUtils.getTime(time));
		
		// The row total is the true price of the whole order as computed by MoneyUtil.
		String summonoey= MoneyUtil.getTotailMoney(model).getTruePrice(); 
		List<OrderDetailModel> od = model.getOrderDetailList();
		// Counts detail entries, not quantities. For example, two entries with num 3 and num 1
		// display 共2件商品.
		String numString="0";
		if(od!=null){
			numString=od.size()+"";
		}
		p.tv_summoney.setText(new StringBuilder("￥").append(summonoey).toString());
		p.tv_num.setText(new StringBuilder("共").append(numString).append("件商品").toString());
		
		int size = 0;
		if(od!=null){
			size = od.size();
		}
		// A recycled row still holds the previous order's good views, so they are cleared first to
		// avoid showing goods twice.
		p.ll_good.removeAllViews();
		for (int i = 0; i < size; i++) {
			// Each good view receives the row index and the refund status so that it can adjust
			// itself to the order's state.
			OrderGoodView item=new OrderGoodView(context,index,type,od.get(i));
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			item.setLayoutParams(layoutParams);
			p.ll_good.addView(item);
		}
		return convertView;
	}
	public void setList(List<OrderModel> list){
		this.List = list;
	}
	
	class Panel extends BasePanel{
		public TextView tv_time = null;
		public TextView tv_status = null;
		public TextView tv_num = null;
		public TextView tv_summoney = null;
		public Button btn_1 = null;
		public Button btn_2 = null;
		public Button btn_3 = null;
		LinearLayout ll_action;
		public NoScrollListView	lv_good;
		LinearLayout ll_good;
		View line1;
		public Panel(View convertView) {
			super(convertView);
			tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			tv_summoney = (TextView)convertView.findViewById(R.id.tv_summoney);
			btn_1=(Button)convertView.findViewById(R.id.btn_1);
			btn_2=(Button)convertView.findViewById(R.id.btn_2);
			btn_3=(Button)convertView.findViewById(R.id.btn_3);
			lv_good=(NoScrollListView)convertView.findViewById(R.id.lv_good);
			ll_action=(LinearLayout)convertView.findViewById(R.id.ll_action);
			ll_good=(LinearLayout)convertView.findViewById(R.id.ll_good);
			line1=convertView.findViewById(R.id.line1);
			
			// Non-focusable buttons leave click focus with the list row.
			btn_1.setFocusable(false);
			btn_2.setFocusable(false);
			btn_3.setFocusable(false);
		}
	}
	public OrderEditListener getListener() {
		return listener;
	}
	public void setListener(OrderEditListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
