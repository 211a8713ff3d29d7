/*
 * Shows the signed-in user's profile and lets the user edit the name, sex and phone. initdata
 * loads the UserModel from MApplication and puts each value into its TextView as a hint. Tapping a
 * row opens TextChangActivity with a TYPE and the current DATA. onActivityResult takes the value
 * that comes back, updates the hint and field, writes the model back through setData and posts the
 * change with updateInfo. The Volley listener parses the reply into a NetBean and shows its info
 * message; the right-hand title text opens ChangetPassActivity.
 */
package com.quavoro.alizeewine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.talriza.BeanUtils;
import com.android.volley.talriza.GsonRequest;
import com.android.volley.talriza.NetBean;
import com.android.volley.talriza.VWRequest;
import com.android.volley.talriza.VWResponse;
import com.quavoro.alizeewine.base.MApplication;
import com.quavoro.alizeewine.base.RootActivity;
import com.quavoro.alizeewine.bean.UserModel;
import com.quavoro.alizeewine.ui.TitleBar;
import com.quavoro.alizeewine.utils.Tools;
import com.google.gson.reflect.TypeToken;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PersionInfoActivity extends RootActivity implements View.OnClickListener{
	
	PersionInfoActivity me;
	/**
	 * Replaced in initdata by the application's model when one exists; setData changes this object
	 * and hands it back to MApplication.setUsermodel.
	 */
	UserModel userModel = new UserModel();
	/**
	 * name, phone and sex are the editable values that updateInfo sends; type and number are only
	 * displayed.
	 */
	String sex;
	String phone;
	String name;
	String type;
	String number;
	
	TextView  tv_name;
	
	TextView  tv_sex;
	
	TextView tv_type;
	
	TextView tv_phone;
	
	TextView tv_number;
	
	RelativeLayout rl_name;
	
	RelativeLayout rl_sex;
	
	RelativeLayout rl_phone;
	
	
	
	TitleBar tbBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me=this;
		setContentView(R.layout.activity_persioninfo);
		tbBar=new TitleBar(this);
		initview();
		tbBar.setLeftIcon(R.drawable.imgbtn_bg_tabbar_left);
		tbBar.imbtn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				me.finish();
			}
		});
		tbBar.setTitle("个人信息");
		// The activity is this text's click listener, so onClick tells it apart from the rows by
		// identity.
		tbBar.tv_msg_right.setText("修改密码");
		tbBar.tv_msg_right.setOnClickListener(this);
		initview();
		initdata();
	}
	
	
	private void initview(){
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_sex=(TextView)findViewById(R.id.tv_sex);
		tv_type=(TextView)findViewById(R.id.tv_type);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		tv_number=(TextView)findViewById(R.id.tv_number);
		rl_name=(RelativeLayout)findViewById(R.id.rl_name);
		rl_sex=(RelativeLayout)findViewById(R.id.rl_sex);
		rl_phone=(RelativeLayout)findViewById(R.id.rl_phone);
		
		// All three rows share onClick, which compares the clicked view against each field.
		rl_name.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		
	}
	
	private void initdata(){
		userModel=MApplication.getUsermodel();		
		// With no stored user an empty model is used, so every field below ends up as "".
		if(userModel==null){
			userModel=new UserModel();
		};
		name = userModel.getNickName();
		phone = userModel.getMobile();
		type =userModel.getUserType();
		number = userModel.getId();
		sex = userModel.getSex();
		
		
		if(MTextUtils.isEmpty(name)){
			name="";
		}
		if(MTextUtils.isEmpty(phone)){
			phone="";
		}
		if(MTextUtils.isEmpty(type)){
			type="";
		}
		if(MTextUtils.isEmpty(number)){
			number="";
		}
		if(MTextUtils.isEmpty(sex)){
			sex="";
		}
		
		// Values are shown as hints rather than text; onActivityResult updates them the same way.
		tv_name.setHint(name);
		
		tv_number.setHint(number);
		
		tv_phone.setHint(phone);
		
		tv_sex.setHint(sex);
		
		tv_type.setHint(type);
		
		
	};
	
	//当姓名性别电话为空发出提醒
	private boolean IsNull(){
		// Checks stop at the first empty field, so only one message appears; with both name and
		// phone empty, only the name message shows.
		boolean isright =true;
		if(MTextUtils.isEmpty(name)){
			Alert.ShowInfo(me,"联系人姓名不能为空");
			isright =false;	
		}else if(MTextUtils.isEmpty(phone)){
			Alert.ShowInfo(me,"联系人电话不能为空");
			isright =false;
		}else if(MTextUtils.isEmpty(sex)){
			Alert.ShowInfo(me,"联系人性别不能为空");
			isright =false;
		}
		return	isright;
	}
	
	/**
	 * Only name, phone and sex are copied into the model; type and id are left as they were
	 * loaded.
	 */
	private void setData(){
		userModel.setNickName(name);
		userModel.setMobile(phone);
		userModel.setSex(sex);
		MApplication.setUsermodel(userModel);
	}
	

	@Override
	public void onClick(View v) {
		// Each row uses its own request code (11, 12 or 13), but onActivityResult ignores the code
		// and goes by the returned TYPE extra.
		if (v==rl_name) {
			Intent intent=new Intent(this,TextChangActivity.class);
			intent.putExtra("TYPE", "NAME");
			intent.putExtra("DATA", name);
			Out.i("TKINFO", name);
			this.startActivityForResult(intent, 11);	
		}else if(v==rl_sex){
			Intent intent=new Intent(this,TextChangActivity.class);
			intent.putExtra("TYPE", "SEX");
			intent.putExtra("DATA", sex);
			this.startActivityForResult(intent, 12);	
		}else if(v==rl_phone){
			Intent intent=new Intent(this,TextChangActivity.class);
			intent.putExtra("TYPE", "PHONE");
			intent.putExtra("DATA", phone);
			this.startActivityForResult(intent, 13);	
		}else if(v==tbBar.tv_msg_right){
			startActivity(new Intent(this,ChangetPassActivity.class));
		}


	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; any result other than RESULT_OK, such as backing out,
		// leaves the fields and the server unchanged.
		switch (resultCode) {
		case RESULT_OK:
			// On RESULT_OK the returned Intent is expected to carry both the TYPE and DATA extras.
			Bundle b=data.getExtras();
			String str=b.getString("DATA");
			
			if (b.getString("TYPE").equals("SEX")) {
				tv_sex.setHint(str);
				sex=str;
			}else if((b.getString("TYPE").equals("NAME"))){
				tv_name.setHint(str);
				name=str;
			}else if((b.getString("TYPE").equals("PHONE"))){
				tv_phone.setHint(str);
				phone=str;
			}
			
			
			// The model is updated and stored locally before the post is sent, so it holds the new
			// value while the request is still pending.
			setData();
			updateInfo();
			break;
		default:
			break;
		}
	}
	
	  /**
	   * Replies are routed by the flag set on the request; only flag_updateinfo is handled, and
	   * finishLoad runs after every reply.
	   */
	  Response.Listener<VWResponse> listener=new Response.Listener<VWResponse>() {
	      @Override
	      public void onResponse(VWResponse response) {
	    	  String ress=response.getJsonString();
	    	  Out.d("response", ""+ress);
	    	  
		          switch (response.getRequestFlag()) {
				
		          case R.id.flag_updateinfo:
	            	NetBean<UserModel, UserModel> responseT=GsonUtils.parseJson(response.getJsonString(),
	                        new TypeToken<NetBean<UserModel, UserModel>>(){}.getType());
	            	  // A reply that cannot be parsed shows the err_json message.
	            	  if (responseT == null) {
	            		  Alert.ShowInfo(me, R.string.err_json);
	            		  break;
	            	  }
	            	  responseT.isOk();
	            	  // The info text is shown whenever it is non-empty, for success and failure
	            	  // replies alike.
	            	  String info=responseT.getInfo();
	            	  if (MTextUtils.notEmpty(info)){
	            		  Alert.ShowInfo(me,responseT.getInfo());
	            	  }		
					break;
				default:
					break;
				}
	          tbBar.finishLoad();
			
		}
	  };
	  /**
	   * A network or parse failure shows the same err_json message and also ends the title bar's
	   * loading state.
	   */
	  Response.ErrorListener errorListener=new Response.ErrorListener() {
	      @Override
	      public void onErrorResponse(VolleyError error) {
	    	  Alert.ShowInfo(me, R.string.err_json);
	    	  tbBar.finishLoad();
	      }
	  };
	  
	  private void updateInfo(){
    	  // Builds a POST tagged with flag_updateinfo so the listener can recognise the reply,
    	  // sending NickName, Mobile, Sex and the app token.
    	  VWRequest Request = new VWRequest();
    	  Request.setRequestType(WebRequest.RequestType.httpClientPost);
    	  Request.setFlag(R.id.flag_updateinfo);
    	  Request.setUrl("https://www.shop.example/Service/User/UpdateInfo");
    	  Request.addParam("NickName", name).addParam("Mobile", phone).addParam("Sex", sex).addParam("token", MApplication.getToken());
    	  Request.setVListener(listener);
          GsonRequest aGsonRequest = new GsonRequest(Request, errorListener);
          // The reply arrives later in listener or errorListener.
          mQueue.add(aGsonRequest);
    	  
    	  
      }
	  
	  
	  private void uploadTest(UserModel usermodle,String headpath){
		  
		  // Starts from the AjaxParams that Tools.testReflect builds from the model, then adds the
		  // token and an optional picture, and posts them with FinalHttp to the same UpdateInfo
		  // address.
		  AjaxParams paramsall=Tools.testReflect(usermodle, new AjaxParams());
		  paramsall.put("token", MApplication.getToken());
		  Out.i("TKINFO", MApplication.getToken());
		  // A null path sends no picture; if the file cannot be opened, the stack trace is printed
		  // and the post goes ahead without it.
		  if (headpath!=null) {
			  try { 
				 paramsall.put("pic", new File(headpath));
			 } catch (FileNotFoundException e) {
				 e.printStackTrace();
			 }
		  }
		  
		  FinalHttp fh=new FinalHttp();
		  fh.post("https://www.shop.example/Service/User/UpdateInfo", paramsall, new AjaxCallBack<String>() {
			  @Override
			  public void onLoading(long count, long current) {
					Out.d("response", current+"/"+count);
				}
			  @Override
				public void onSuccess(String t) {
					Out.d("response", t);
					NetBean<UserModel, UserModel> responseData;
					// Any exception while reading the reply shows a generic server-error message
					// instead of the reply's info.
					try {
						responseData = new BeanUtils<UserModel, UserModel>(me, t, 
		                        new TypeToken<NetBean<UserModel, UserModel>>(){}.getType()).getNetBean();
						responseData.isOk();
						Alert.ShowInfo(me,responseData.getInfo());
					} catch (Exception e) {
						Alert.ShowInfo(me,"服务器发生了一个未知的错误");
					}
				}
			  
			  // A failed upload is only logged; the user sees no message.
			  @Override
			    public void onFailure(Throwable t, String strMsg) {
			    	super.onFailure(t,strMsg);
			    	Out.d("response", strMsg);
			    }
			  
		});
	  
	  }

}
