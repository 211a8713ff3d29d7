/*
 * Lists product type names and highlights the one whose position equals checknum. The caller
 * changes the selection with setChecknum and then calls notifyDataSetChanged to redraw. getCount
 * does not check for null, so the list passed in must be non-null.
 */
package com.quavoro.alizeewine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.ProductTypeModel;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.List;

public class TypeAdapter extends BaseAdapter {
	List<ProductTypeModel> list = null;
	private Context context;
	/**
	 * Position of the highlighted row. A value outside 0..size-1 leaves every row unhighlighted.
	 */
	int checknum;
	
	public TypeAdapter(Context context,List<ProductTypeModel> mlist,int checknum){
		this.context=context;
		list = mlist;
		this.checknum=checknum;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Panel p = null;
		final ProductTypeModel type= list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView == null){//优化listview
			convertView = inflater.inflate(R.layout.adapter_type,null);
			p = new Panel(convertView);
			convertView.setTag(p);//存进去
		} else {//复用
			p = (Panel)convertView.getTag();//取出来
		}
		// Both branches set a background so that a recycled row never keeps an old highlight. For
		// example, with checknum 2 only the third row gets the selected drawable and every other
		// row gets the flat fixed color.
		if(checknum==position){
			p.tv_type.setBackgroundResource(R.drawable.btn_bg_wine_selected);
		}else{
			p.tv_type.setBackgroundColor(0xfff3f3f3);
		}
		p.tv_type.setText(type.getName());
		return convertView;
	}
	
	public class Panel extends BasePanel{
		TextView tv_type;
		public Panel(View convertView) {
			super(convertView);
			tv_type = (TextView)convertView.findViewById(R.id.tv_type);
		}
	}

	public int getChecknum() {
		return checknum;
	}

	public void setChecknum(int checknum) {
		this.checknum = checknum;
	}
	
	
}
