/*
 * Shows past search strings, one per row, each with a delete button that reports the row's
 * position to SearchHisListener.delete. The list is replaced through setListDate, and the caller
 * then calls notifyDataSetChanged to redraw. getItemId returns 0 for every row, so item ids cannot
 * tell rows apart.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.alizeewine.Interface.SearchHisListener;
import com.quavoro.alizeewine.R;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.List;

public class SerachHisAdapter extends BaseAdapter {
	List<String> list = null;
	private Context context;
	SearchHisListener listener;
	String type;
	
	public SerachHisAdapter(Context context,List<String> list){
		this.context=context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list shows no rows, but getItem and getView still expect a list that is non-null.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Panel p = null;
		final int index = position;
		final  String notice = list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView == null){//优化listview
			convertView = inflater.inflate(R.layout.adapter_his,null);
			p = new Panel(convertView);
			convertView.setTag(p);//存进去
		} else {//复用
			p = (Panel)convertView.getTag();//取出来
		}
		p.tv_titel.setText(notice);
		// The click handler is set again on every bind so that a recycled delete button reports
		// this row's position.
		p.btn_delet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a click does nothing. Removing the entry and refreshing are
				// left to the listener.
				if(listener!=null)
				listener.delete(index);
				
			}
		});
		
		return convertView;
	}
	
	public class Panel extends BasePanel{
		TextView	tv_titel;
		ImageButton	btn_delet;
		public Panel(View convertView) {
			super(convertView);
			tv_titel = (TextView)convertView.findViewById(R.id.tv_titel);
			btn_delet=(ImageButton)convertView.findViewById(R.id.btn_delet);
			
			btn_delet.setFocusable(false);
		}
	}
	public void setListDate(List<String> mlist){
		this.list=mlist;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setSearchListener(SearchHisListener listener){
		this.listener=listener;
	}

}
