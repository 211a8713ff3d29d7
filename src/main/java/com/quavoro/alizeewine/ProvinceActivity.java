/*
 * Lets the user pick the first level of an address from a list sent by the server. onCreate asks
 * for the areas whose parent code is "000000", and the listener fills the list with an
 * AdressAdapter. Tapping an entry opens CityActivity with the chosen AreaModel. When that returns
 * RESULT_OK with RANK "USER_ADDRESS", the text and the P, C and Z ids are passed back to this
 * screen's own caller, and this screen finishes.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.adapter.AdressAdapter;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.AreaModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

public class ProvinceActivity extends RootActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Static and set in onCreate; the listeners use it for alerts and as the adapter's context.
	 */
	private static ProvinceActivity me;
	TitleBar tb;
	ListView list_province;
	
	
	
	
	String add;
	/**
	 * Hold the province, city and zone ids returned by CityActivity just before they are passed
	 * on.
	 */
	String p_ID;
	String c_ID;
	String z_ID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listaddress);
		me=this;	
		tb=new TitleBar(me);
		tb.setTitle("地址");
		tb.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		
		tb.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				me.finish();
			}
		});
		
		
		list_province = (ListView) this.findViewById(R.id.list_province);	
		list_province.setOnItemClickListener(this);
		// The areas arrive asynchronously and only reach the list when the listener runs.
		getProvince("000000");
	}
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result keeps this screen open for another choice.
		switch (resultCode) {
		case RESULT_OK:
			
			Bundle b=data.getExtras();
			if (b!=null) {
				b.getString("RANK");
				String str_type=b.getString("DATA");	
				/**
				 * 
				 * 传递地址
				 * 
				 */
				if (b.getString("RANK").equals("USER_ADDRESS")) {
					String  province_id=b.getString("P");
					String  city_id=b.getString("C");
					String  zone_id=b.getString("Z");
					this.p_ID = province_id;
					this.c_ID = city_id;
					this.z_ID = zone_id;
					
					// The reply is rebuilt with the same keys, so the caller reads RANK, DATA, P,
					// C and Z just as this screen did; finishing passes the choice up one level.
					Intent it =new Intent();
					Bundle b2 = new Bundle();
		    		b2.putString("RANK", "USER_ADDRESS");
					b2.putSerializable("DATA", str_type);
					b2.putSerializable("P",p_ID);
					b2.putSerializable("C", c_ID);
					b2.putSerializable("Z", z_ID);
					it.putExtras(b2);
					setResult(RESULT_OK, it);
				    finish();
				}
			};
			
			break;
		default:
			break;
		}
	}
	
	
	 @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
		
		 // AdressAdapter's items are AreaModel objects, so the cast holds for any row in the list.
		 AreaModel areamodel = (AreaModel) list_province.getItemAtPosition(position);
			 
		
		 Intent intent=new Intent(this,CityActivity.class);
		 Bundle bundle=new Bundle();
		 bundle.putSerializable(AreaModel.getSerialversionuid(), areamodel);
		 intent.putExtras(bundle);
		 
		 // Request code 10 is not checked in onActivityResult; the RANK extra decides what
		 // happens.
		 startActivityForResult(intent, 10);
		 
		 
		 
	 }
	
	private void getProvince(String parentcode){
    	  VWRequest testRequest = new VWRequest();
    	  testRequest.setRequestType(WebRequest.RequestType.httpClientPost);
    	  testRequest.setFlag(R.id.flag_adressprovince);
    	  testRequest.setUrl("https://www.shop.example/Service/BaseInfo/AreaList");
    	  // parentCode picks whose children are listed; "000000" is the value used for the first
    	  // level.
    	  testRequest.addParam("parentCode", parentcode);
    	  testRequest.setVListener(listener);
          @SuppressWarnings("unchecked")
		  GsonRequest aGsonRequest = new GsonRequest(testRequest, errorListener);
          mQueue.add(aGsonRequest);
          mQueue.start();;
    	  
    	  
      }
	  
	  Response.Listener<VWResponse> listener=new Response.Listener<VWResponse>() {
	      @Override
	      public void onResponse(VWResponse response) {
	    	  String ress=response.getJsonString();
	    	  Out.d("response", ""+ress);
	    	  
		          switch (response.getRequestFlag()) {
				
		          case R.id.flag_adressprovince:
	            	NetBean<AreaModel, AreaModel> responseT = GsonUtils.parseJson(response.getJsonString(),
	                        new TypeToken<NetBean<AreaModel, AreaModel>>(){}.getType());
	            	  // There are three outcomes: an unparseable reply shows server_error, a
	            	  // rejected reply shows the server's info, and a good reply replaces the
	            	  // list's adapter.
	            	  if (responseT == null){
	            		  Alert.ShowInfo(me, R.string.server_error);
	            	  }else if (!responseT.isOk()){
	                     
	                      Alert.ShowInfo(me,responseT.getInfo());

	                  }else{
	                	  AdressAdapter adapter = new AdressAdapter(me,responseT.getDatas());
	                	        	list_province.setAdapter(adapter);
	            	  }		
	            	  
					break;
				default:
					break;
				}
	          // Ends the loading state for every reply, including ones with other flags.
	          tb.finishLoad();
	          
			
		}
	  };
	  
	  Response.ErrorListener errorListener=new Response.ErrorListener() {
	      @Override
	      public void onErrorResponse(VolleyError error) {
	    	  // Network and parse failures show the same server_error message as an unparseable
	    	  // reply.
	    	  Alert.ShowInfo(me, R.string.server_error);;
	    	  tb.finishLoad();
	      }
	  };
	
}
