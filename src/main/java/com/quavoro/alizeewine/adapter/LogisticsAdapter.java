/*
 * Lists the tracking entries of a shipment as a timeline, one row per KuaidiItemModel, each with
 * its description text and formatted time. The first row is highlighted, and the last row uses a
 * separate end layout and background, so the rows read as a chain from the first entry to the
 * last. Each call inflates a new row instead of reusing convertView, so styling never carries over
 * between positions.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.KuaidiItemModel;
import com.quavoro.alizeewine.utils.MyTimeUtils;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.List;

@SuppressLint("ViewHolder")
public class LogisticsAdapter extends BaseAdapter {
    List<KuaidiItemModel> list=null;
    private Context context;

    public LogisticsAdapter(Context context,List<KuaidiItemModel> mlist) {
        this.context = context;
        list=mlist;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KuaidiItemModel model = list.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        int itemlayout=R.layout.adapter_logistics;
        // Only the last row takes the end layout. With a single entry, position 0 is also the last
        // row and uses it.
        if(position!=getCount()-1){
            itemlayout=R.layout.adapter_logistics;
        }else{
            itemlayout=R.layout.adapter_logistics_end;
        }

        // The row is inflated without a parent, so the root element's layout params from the XML
        // are not applied.
        convertView = inflater.inflate(itemlayout, null);

        Panel p = new Panel(convertView);

        convertView.setTag(p);

        p.tv_logistics_address.setText(model.getContext());
        p.tv_logistice_time.setText(MyTimeUtils.getTime5(model.getTime()));

        // The first row gets the highlight background and an opaque ARGB text colour on both
        // texts. This check runs before the last-row case, so a one-entry list gets first-row
        // styling on the end layout.
        if(position==0){
            p.tv_logistics.setBackgroundResource(R.drawable.plan_bg_over);
            p.tv_logistice_time.setTextColor(0xffe83c0d);
            p.tv_logistics_address.setTextColor(0xffe83c0d);
        }else if(position==getCount()-1){
            p.tv_logistics.setBackgroundResource(R.drawable.plan_bg_course_not);
            p.tv_logistics.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            p.tv_logistics.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return convertView;

    }

    public class Panel extends BasePanel {
        TextView tv_logistics_address;
        TextView tv_logistice_time;
        TextView tv_logistics;

        public Panel(View convertView) {
            super(convertView);
            tv_logistics_address = (TextView) convertView.findViewById(R.id.tv_logistics_address);
            tv_logistice_time = (TextView) convertView.findViewById(R.id.tv_logistice_time);
            tv_logistics = (TextView) convertView.findViewById(R.id.tv_logistics);
        }
    }



}
