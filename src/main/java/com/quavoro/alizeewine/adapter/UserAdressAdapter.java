/*
 * Supplies a list view with one row per user address. getView inflates the row layout only when no
 * recycled view is offered, and keeps its four text views in a Panel stored as the view's tag, so
 * recycled rows skip the lookups. Each row shows the name, the mobile number, the area name joined
 * to the detail address, and a default marker. setList swaps the backing list; the caller then
 * calls notifyDataSetChanged so the rows are redrawn.
 */
package com.quavoro.alizeewine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.UserAddressModel;
import com.quavoro.alizeewine.ui.EditListListener;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;

import java.util.List;

/**
 * 地址适配器。
 * 
 */
public class UserAdressAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null, in which case getCount returns 0 and no row is asked for.
	 */
	List<UserAddressModel> list = null;
	EditListListener listener;

	public UserAdressAdapter(Context context, List<UserAddressModel> mlist) {
		this.context = context;
		this.list = mlist;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check, so position must be below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final UserAddressModel Area = list.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		Panel p = null;
		// A null convertView means there is nothing to recycle, so a row is inflated and its Panel
		// tagged; otherwise the Panel saved on the recycled view is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_adress, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		String nameString = Area.getName();
		if (MTextUtils.isEmpty(nameString)) {
			nameString = "";
		}
		String phoneString = Area.getMobile();
		if (MTextUtils.isEmpty(phoneString)) {
			phoneString = "";
		}
		String adress = Area.getDetailAddress();
		if (MTextUtils.isEmpty(adress)) {
			adress = "";
		}
		String are = Area.getAreaFullName();
		if (MTextUtils.isEmpty(are)) {
			are = "";
		}
		int Default = Area.getIsDefault();// 1为true，0为false
		p.tv_name.setText(nameString);
		p.tv_phone.setText(phoneString);
		// Area and detail are joined with no separator, e.g. area "A" and detail "B" show as "AB".
		p.tv_adress.setText(are + adress);
		// 是不是默认地址，true or false;1为true，0为false
		if (Default == 0) {
			// Only 0 hides the marker; any other value shows it. Both branches set visibility
			// because a recycled row may still carry the previous row's state.
			p.tv_not.setVisibility(View.GONE);
		} else {
			p.tv_not.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public List<UserAddressModel> getList() {
		return list;
	}

	public void setList(List<UserAddressModel> list) {
		this.list = list;
	}

	public EditListListener getListener() {
		return listener;
	}

	public void setListener(EditListListener listener) {
		this.listener = listener;
	}

	public class Panel extends BasePanel {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_not;
		TextView tv_adress;

		public Panel(View convertView) {
			super(convertView);
			this.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			this.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			this.tv_not = (TextView) convertView.findViewById(R.id.tv_not);
			this.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
