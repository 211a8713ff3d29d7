/*
 * Lets the user pick a city, or a district within a city, under the area passed in the intent, and
 * returns the choice to the caller. onCreate sends the city query. Its response starts a chain of
 * district queries, one per city and one at a time. The list is filled only after the last
 * district reply. A tap on a group or child calls back(), which puts the name and ids in the
 * result and finishes.
 */
package com.quavoro.alizeewine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.AreaModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends RootActivity {
	/**
	 * Static reference set in onCreate; the listeners, dialogs and adapter use it as their
	 * Context.
	 */
	private static CityActivity me;
	TitleBar tb;
	ExpandableListView exp_list;
	AreaModel areamodel;
	CityAdapter cityadapter;
	/**
	 * groupnum is the index of the next city whose districts getchildens will request, groupsum is
	 * the city count, and finsh turns true once the list is shown so that later getchildens calls
	 * do nothing.
	 */
	int groupnum = 0;
	int groupsum = 0;
	boolean finsh = false;
	/**
	 * city is replaced by the city response; area gets one entry appended per district response,
	 * so area.get(i) belongs to city.get(i) only because the district requests go out one after
	 * another in city order.
	 */
	List<AreaModel> city = new ArrayList<AreaModel>();
	List<List<AreaModel>> area = new ArrayList<List<AreaModel>>();
	int maxnum = 50;
	/**
	 * P comes from the passed model, C from the tapped group and Z from the tapped child; any of
	 * them is null if it was never set.
	 */
	String c_ID, p_ID, z_ID, areaid, cityid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		me = this;
		tb = new TitleBar(me);
		tb.setTitle("选择区域");
		tb.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tb.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				me.finish();

			}
		});
		// The passed model's code becomes the parentCode of the city query, and its id is returned
		// as P.
		areamodel = (AreaModel) getIntent().getExtras().getSerializable(AreaModel.getSerialversionuid());
		if (areamodel != null) {
			cityid = areamodel.getCode();
			p_ID = areamodel.getId();
		}
		exp_list = (ExpandableListView) findViewById(R.id.exp_list);
		exp_list.setOnGroupClickListener(onGroupClickListener);
		exp_list.setOnChildClickListener(onChildClickListener);
		getCitys(cityid);
	}

	private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			String adress = area.get(groupPosition).get(childPosition).getFullname();
			z_ID = area.get(groupPosition).get(childPosition).getId();
			back(adress);
			return false;
		}
	};
	private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			String code = city.get(groupPosition).getCode();
			// C is recorded on every group tap, so a later child tap returns both this city and
			// the district.
			c_ID = city.get(groupPosition).getId();
			Out.i("TK", code + "");
			// A null entry means the district reply carried no data list; such a city ends the
			// selection with its own full name. Otherwise false lets the list expand or collapse
			// the group as usual.
			if (area.get(groupPosition) == null) {
				String adress = city.get(groupPosition).getFullname();
				back(adress);
			}
			return false;
		}
	};

	/**
	 * Result extras: RANK is fixed to USER_ADDRESS, DATA holds the chosen full name, and P, C, Z
	 * hold the ids.
	 */
	private void back(String adress) {
		Intent it = new Intent();
		Bundle b2 = new Bundle();
		b2.putString("RANK", "USER_ADDRESS");
		b2.putSerializable("DATA", adress);
		b2.putSerializable("P", p_ID);
		b2.putSerializable("C", c_ID);
		b2.putSerializable("Z", z_ID);
		it.putExtras(b2);
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	private void refredate(List<AreaModel> list) {
		if (list != null) {
			exp_list.setAdapter(new CityAdapter());
		}
	}

	private void getgroupsize(List<AreaModel> list) {
		if (list != null) {
			groupsum = list.size();
		}
	}

	/**
	 * Called once after the city reply and once after each successful district reply. With 3
	 * cities: groupsum is 3, and calls one to three request the districts of cities 0, 1 and 2
	 * while groupnum climbs to 3; the fourth call sees 3 >= 3 and shows the list. With 0 cities
	 * the first call shows an empty list at once.
	 */
	private void getchildens(List<AreaModel> list) {
		if (!finsh) {
			if (list != null) {
				// 最后一个市的区县返回后才显示列表
				if (groupnum >= groupsum) {
					finsh = true;
					refredate(city);
					tb.finishLoad();
				} else {
					// The request is issued before groupnum++, so the reply that re-enters this
					// method asks for the next city.
					AreaModel areaModel = list.get(groupnum);
					areaid = areaModel.getCode();
					getArea(areaid);
					tb.loading();
					groupnum++;
				}
			}
		}

	}

	/**
	 * Only this query starts mQueue; getArea just adds to the queue it has already started.
	 */
	private void getCitys(String parentcode) {
		tb.loading();
		VWRequest testRequest = new VWRequest();
		testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
		testRequest.setFlag(R.id.flag_adresscity);
		testRequest.setUrl("https://www.shop.example/Service/BaseInfo/AreaList");
		testRequest.addParam("parentCode", parentcode);
		testRequest.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
		mQueue.add(aGsonRequest);
		mQueue.start();
	}

	private void getArea(String parentcode) {
		VWRequest testRequest = new VWRequest();
		testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
		testRequest.setFlag(R.id.flag_adressarea);
		testRequest.setUrl("https://www.shop.example/Service/BaseInfo/AreaList");
		testRequest.addParam("parentCode", parentcode);
		testRequest.setVListener(listener);
		GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
		mQueue.add(aGsonRequest);
	}

	Response.Listener<VWResponse> listener = new Response.Listener<VWResponse>() {

		@Override
		public void onResponse(VWResponse response) {

			String ress = response.getJsonString();
			Out.d("response", (ress + ""));
			// The city and district queries share this listener, and the request flag tells their
			// replies apart.
			if (response.getRequestFlag() == R.id.flag_adresscity) {
				NetBean<AreaModel, AreaModel> responseT = GsonUtils.parseJson(response.getJsonString(),
						new TypeToken<NetBean<AreaModel, AreaModel>>() {
						}.getType());
				if (responseT != null && responseT.isOk()) {
					// A null data list closes the screen after the dialog, while a non-null but
					// empty one shows an empty list through getchildens.
					city = responseT.getDatas();
					if (city != null) {
						getgroupsize(city);
						getchildens(city);
					} else {
						Alert.MakeSureInfo(me, "该地区暂无数据", "提示", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								me.finish();

							}
						});
					}
				} else if (responseT != null) {
					Alert.ShowInfo(me, responseT.getInfo());
				} else {
					Alert.ShowInfo(me, R.string.server_error);
				}
				tb.finishLoad();
			} else if (response.getRequestFlag() == R.id.flag_adressarea) {
				NetBean<AreaModel, AreaModel> responseT = GsonUtils.parseJson(response.getJsonString(),
						new TypeToken<NetBean<AreaModel, AreaModel>>() {
						}.getType());
				if (responseT != null && responseT.isOk()) {
					// The data list is appended even when null; the adapter and group click treat
					// a null entry as a city with no districts.
					area.add(responseT.getDatas());
					getchildens(city);

				} else {
					if (responseT != null) {
						Alert.ShowInfo(me, responseT.getInfo());
					} else {
						Alert.ShowInfo(me, R.string.server_error);
					}
					tb.finishLoad();
				}
			}
		}
	};
	/**
	 * Shared by both queries; after a failure no further district request is issued, so the chain
	 * stops.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Alert.ShowInfo(me, R.string.server_error);
			tb.finishLoad();
		}
	};

	/**
	 * Reads the activity's city and area fields directly, so it must only be set after the chain
	 * has filled area for every city.
	 */
	class CityAdapter extends BaseExpandableListAdapter {

		public class Panel extends BasePanel {
			ImageButton img_user;
			TextView tv_name;

			public Panel(View convertView) {
				super(convertView);
				img_user = (ImageButton) convertView.findViewById(R.id.imgbtn_other);
				tv_name = (TextView) convertView.findViewById(R.id.tv_titel);
			}
		}

		@Override
		public int getGroupCount() {

			return city != null ? city.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// A null district entry counts as zero children.
			return area != null && area.get(groupPosition) != null ? area.get(groupPosition).size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return city.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return area.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which hasStableIds reports as stable.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {

			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			AreaModel Area = ((AreaModel) getGroup(groupPosition));
			LayoutInflater inflater = LayoutInflater.from(me);
			Panel p;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_userinfo, null);
				p = new Panel(convertView);
				convertView.setTag(p);
			} else {
				p = (Panel) convertView.getTag();
			}
			// Keeping the button unfocusable lets the list row receive the group and child clicks.
			p.img_user.setFocusable(false);
			p.tv_name.setText(Area.getName());
			// Both row types use the same layout and the same 80 px left indent, so groups and
			// children look alike.
			p.tv_name.setPadding(80, 0, 0, 0);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			AreaModel Area = ((AreaModel) getChild(groupPosition, childPosition));
			LayoutInflater inflater = LayoutInflater.from(me);
			Panel p;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_userinfo, null);
				p = new Panel(convertView);
				convertView.setTag(p);
			} else {
				p = (Panel) convertView.getTag();
			}
			p.img_user.setFocusable(false);
			p.tv_name.setText(Area.getName());
			p.tv_name.setPadding(80, 0, 0, 0);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

}
