/*
 * Lists AreaModel entries by name for picking a province, city or region. Row views are reused
 * through a Panel holder kept in each view's tag.
 */
package com.quavoro.alizeewine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.AreaModel;
import com.talriza.kit.utils.ui.BasePanel;

import java.util.List;

/**
 * 省市区适配器：每行一个地区的名称
 */
public class AdressAdapter extends BaseAdapter {

	private Context context;
	List<AreaModel> list = null;

	public AdressAdapter(Context context, List<AreaModel> mlist) {
		this.context = context;
		this.list = mlist;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a row.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		AreaModel Area = list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		Panel p = null;
		// adapter_userinfo is inflated only for new rows; recycled rows reuse the Panel stored in
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_userinfo, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		// Making the button unfocusable keeps it from taking focus away from the row, so row
		// clicks still reach the list.
		p.img_user.setFocusable(false);
		p.tv_name.setText(Area.getName());
		return convertView;
	}

	/**
	 * Holds the row's image button and title text, looked up once per inflated view.
	 */
	public class Panel extends BasePanel {
		ImageButton img_user;
		TextView tv_name;

		public Panel(View convertView) {
			super(convertView);
			img_user = (ImageButton) convertView.findViewById(R.id.imgbtn_other);
			tv_name = (TextView) convertView.findViewById(R.id.tv_titel);
		}
	}
}
