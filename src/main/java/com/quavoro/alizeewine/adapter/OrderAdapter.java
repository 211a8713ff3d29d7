/*
 * Renders a user's orders, one row per OrderModel, showing status, creation time, total price,
 * item count, one OrderGoodView per order detail, and action buttons that depend on the status.
 * Buttons that change an order report to the registered OrderEditListener with an action key plus
 * the row's model and position. Tracking buttons instead open LogisticsActivity directly with the
 * order as an extra. Rows are recycled through the Panel stored in the view's tag, so getView
 * resets each view it can change. As in DiscountAdapter, rows come from the adapter's own List
 * field, which setList replaces.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.alizeewine.LogisticsActivity;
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

public class OrderAdapter extends ArrayAdapter<OrderModel> {
    List<OrderModel> List = new ArrayList<OrderModel>();
    Context context;
    OrderEditListener listener;
    public OrderAdapter(Context context, int resource, List<OrderModel> objects) {
        super(context, resource, objects);
        List = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.List != null ? this.List.size() : 0;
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
    public View getView(final int position, View convertView , ViewGroup parent) {

        final OrderModel model = List.get(position);
        final int index = position;
        // These copies of position and model exist for the goods listener below. That listener's
        // own parameters, named model and position, would otherwise shadow the row's values.
        final int commentindex = position;
        final OrderModel commentmodel = model;
        LayoutInflater inflater = LayoutInflater.from(context);
        Panel p;
        // A new row is built only when nothing is recycled; otherwise the Panel saved in the tag
        // gives back the same views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_order, null);
            p = new Panel(convertView);
            convertView.setTag(p);
        } else {
            p = (Panel) convertView.getTag();
        }
        String type = model.getStatus();
        // These are restored on every bind because the daipinjia branch hides them, and a recycled
        // row would otherwise stay hidden for other statuses.
        p.ll_action.setVisibility(View.VISIBLE);
        p.line.setVisibility(View.VISIBLE);
        // The status must be non-null. It is compared with each OrderType constant in turn, the
        // first match wins, and the status is also shown as text. Each branch sets the visibility
        // of all three buttons, because a recycled row may hold any earlier state.
        if (type.equals(OrderType.daifukuang)) {
            p.tv_status.setText(type);
            p.btn_3.setText("立即付款");
            p.btn_2.setText("删除订单");
            p.btn_3.setVisibility(View.VISIBLE);
            p.btn_2.setVisibility(View.VISIBLE);
            p.btn_1.setVisibility(View.GONE);

            p.btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener tells clicks apart by this key: "pay", "delete", "confirm"
                        // or "comment". With no listener registered, the click does nothing.
                        listener.action("pay", model, index);
                    }
                }
            });
            p.btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.action("delete", model, index);
                    }
                }
            });
        } else if (type.equals(OrderType.daifahuo)) {

            p.tv_status.setText(type);

            p.btn_3.setText("提醒发货");
            p.btn_2.setText("物流跟踪");
            // btn_3 gets text and a listener with an empty action key, but it stays hidden, so
            // this status offers only logistics tracking.
            p.btn_3.setVisibility(View.GONE);
            p.btn_2.setVisibility(View.VISIBLE);
            p.btn_1.setVisibility(View.GONE);

            p.btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.action("", model, index);
                    }
                }
            });
            p.btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    // The order travels as an extra keyed by OrderModel.getSerialversionuid(), so
                    // LogisticsActivity must read it back with the same key.
                    intent.putExtra(OrderModel.getSerialversionuid(), model);
                    context.startActivity(intent);
                }
            });

        } else if (type.equals(OrderType.daishouhuo)) {
            p.tv_status.setText(type);

            p.btn_3.setText("确认收货");
            p.btn_2.setText("物流跟踪");
            p.btn_3.setVisibility(View.VISIBLE);
            p.btn_2.setVisibility(View.VISIBLE);
            p.btn_1.setVisibility(View.GONE);

            p.btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.action("confirm", model, index);
                    }
                }
            });
            p.btn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra(OrderModel.getSerialversionuid(), model);
                    context.startActivity(intent);
                }
            });

        } else if (type.equals(OrderType.daipinjia)) {
            p.tv_status.setText(type);
            p.btn_3.setVisibility(View.GONE);
            p.btn_2.setVisibility(View.GONE);
            p.btn_1.setVisibility(View.GONE);

            // daipinjia hides the whole action bar and its divider line, not just the buttons.
            p.ll_action.setVisibility(View.GONE);
            p.line.setVisibility(View.GONE);

        } else if (type.equals(OrderType.wancheng)) {// 已完成
            p.tv_status.setText(type);
            p.btn_3.setText("删除订单");
            p.btn_3.setVisibility(View.VISIBLE);
            p.btn_2.setVisibility(View.GONE);
            p.btn_1.setVisibility(View.GONE);

            p.btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.action("delete", model, index);
                    }
                }
            });

        } else if (type.equals(OrderType.ytk)) {// 已退款
            p.tv_status.setText(type);
            p.btn_3.setText("删除订单");
            p.btn_3.setVisibility(View.VISIBLE);
            p.btn_2.setVisibility(View.GONE);
            p.btn_1.setVisibility(View.GONE);
            p.btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.action("delete", model, index);
                    }
                }
            });


        }else if(type.equals(OrderType.tkz)){
            p.tv_status.setText(type);
            p.btn_3.setText("查看详情");
            // tkz hides its details button, and the click on that button does nothing.
            p.btn_3.setVisibility(View.GONE);
            p.btn_2.setVisibility(View.GONE);
            p.btn_1.setVisibility(View.GONE);
            p.btn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else {

            // Unknown statuses still show their text but offer no buttons. Listeners from an
            // earlier bind stay attached to the hidden buttons.
            p.tv_status.setText(type);
            p.btn_3.setVisibility(View.GONE);
            p.btn_2.setVisibility(View.GONE);
            p.btn_1.setVisibility(View.GONE);
        }

        String time = model.getCreateTime();
        // A null or empty creation time becomes "" before formatting.
        time =MTextUtils.isEmpty(time)?"":time;
        p.tv_time.setText(MyTimeUtils.getTime(time));
        String summonoey = MoneyUtil.getTotailMoney(model).getTruePrice();
        List<OrderDetailModel> od = model.getOrderDetailList();
        // The count is the number of detail entries in the order. For example, three details give
        // "共3件商品".
        String numString = od != null ? new StringBuilder().append(od.size()).toString() : "0";


        p.tv_summoney.setText(new StringBuilder().append("￥").append(summonoey).toString());
        p.tv_num.setText(new StringBuilder().append("共").append(numString).append("件商品").toString());

        //添加布局
         int size = 0;
        if (od != null) {
            size = od.size();
        }
        // a recycled row still holds the goods of its previous order
        p.ll_good.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Each goods view receives the row index, the status and its own detail entry.
            OrderGoodView item = new OrderGoodView(context,index,type,od.get(i));
           ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
           item.setLayoutParams(layoutParams);
            // Whatever a goods view reports, the adapter forwards it as a "comment" action with
            // this row's order and position, ignoring the values passed in.
            item.setListener(new OrderEditListener(){
                @Override
                public void action(String type, OrderModel model, int position) {
                    if(listener!=null) {
                        listener.action("comment", commentmodel, commentindex);
                    }
                }
            });
            p.ll_good.addView(item);
        }

        return convertView;
    }
    class Panel extends BasePanel {
        public TextView tv_time = null;
        public TextView tv_status = null;
        public TextView tv_num = null;
        public TextView tv_summoney = null;
        public Button btn_1 = null;
        public Button btn_2 = null;
        public Button btn_3 = null;
        /**
         * lv_good is looked up and made inert, while the goods themselves are added to ll_good.
         */
        public NoScrollListView lv_good;
        public LinearLayout ll_action;
        public LinearLayout ll_good;
        public View line;
        public Panel(View convertView) {
            super(convertView);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            tv_summoney = (TextView) convertView.findViewById(R.id.tv_summoney);
            btn_1 = (Button)convertView.findViewById(R.id.btn_1);
            btn_2 = (Button)convertView.findViewById(R.id.btn_2);
            btn_3 = (Button)convertView.findViewById(R.id.btn_3);
            lv_good =  (NoScrollListView)convertView.findViewById(R.id.lv_good);
            ll_action = (LinearLayout) convertView.findViewById(R.id.ll_action);
            ll_good = (LinearLayout) convertView.findViewById(R.id.ll_good);
            line = convertView.findViewById(R.id.li1);
            // Non-focusable buttons and a non-focusable list keep the outer row able to receive
            // list item clicks.
            btn_1.setFocusable(false);
            btn_2.setFocusable(false);
            btn_3.setFocusable(false);
            lv_good.setFocusable(false);
            lv_good.setClickable(false);
        }
    }
    public void setList(List<OrderModel> list) {
        // Call notifyDataSetChanged after replacing the list so that recycled rows rebind to the
        // new data.
        this.List = list;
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
