/*
 * Initializes libraries once per process and keeps session state in static fields shared by all
 * screens: token, current user, cart, address list and user type. onCreate starts the map SDK and
 * creates the location client. It then sets the kit's UTF-8 charsets, a 60-second HTTP timeout and
 * logging off, and opens the preferences wrapper. Last, it configures ImageLoader with placeholder
 * and failure images and with memory and disk caching. The static session fields live only in
 * memory, while the mobile number and password go through preferences.
 */
package com.quavoro.alizeewine.base;

import android.app.Application;
import android.graphics.Bitmap;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.bean.UserAddressModel;
import com.quavoro.alizeewine.bean.UserModel;
import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.exception.CrashHandler;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序基类
 * 
 */
public class MApplication extends Application {
	// 获取库的基类

	public static Talriza talriza = Talriza.getInstance();
	/**
	 * Assigned in onCreate; the mobile and password accessors dereference it, so they work only
	 * after the application has been created.
	 */
	static MSPUtils sp = null;
	public static String token;
	public static UserModel usermodel;
	public static List<ProductModel> cardata = new ArrayList<ProductModel>();
	// 地址集合
	public static List<UserAddressModel> adresslist = new ArrayList<UserAddressModel>();

	public static String usertype = "普通用户";

	// 错误日志报表
	CrashHandler crashHandler = CrashHandler.getInstance();

	/**
	 * Recomputed on every call from the current user, falling back to "普通用户" when there is no user
	 * or its type is empty, so a value given to setUsertype is overwritten by the next get.
	 */
	public static String getUsertype() {
		if (usermodel != null) {
			usertype = usermodel.getUserType();
		} else {
			usertype = "普通用户";
		}
		if (MTextUtils.isEmpty(usertype)) {
			usertype = "普通用户";
		}
		return usertype;
	}

	public static void setUsertype(String usertype) {
		MApplication.usertype = usertype;
	}

	public static final String LOGINMOBILE = "LOGINMOBILE";
	public static final String LOGINPASS = "LOGINPASS";

	public static void setMobile(String mobile) {
		sp.setString(LOGINMOBILE, mobile);
	}

	public static String getMobile() {
		return sp.getString(LOGINMOBILE);
	}

	public static void setPass(String pass) {
		sp.setString(LOGINPASS, pass);
	}

	public static String getPass() {
		return sp.getString(LOGINPASS);
	}

	/**
	 * A null token comes back as "", so callers can send or join it without a null check.
	 */
	public static String getToken() {
		return token == null ? "" : token;
	}

	public static void setToken(String token) {
		MApplication.token = token;
	}

	// 程序当前用户
	public static UserModel getUsermodel() {
		return usermodel;
	}

	public static void setUsermodel(UserModel usermodel) {
		MApplication.usermodel = usermodel;
	}

	// 程序当前购物车数据
	public static List<ProductModel> getCardata() {
		return cardata;
	}

	public static void setCardata(List<ProductModel> cardata) {
		MApplication.cardata = cardata;
	}

	public static List<UserAddressModel> getAdresslist() {
		return adresslist;
	}

	/**
	 * Replaces the reference only; a UserAdressAdapter built on the old list keeps showing it
	 * until its setList receives the new one.
	 */
	public static void setAdresslist(List<UserAddressModel> adresslist) {
		MApplication.adresslist = adresslist;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		// 定位
		mLocationClient = new LocationClient(getApplicationContext());

		Out.w("MApplication onCreate.........................");

		// 总的配置文件初始化
		talriza.config.setValue(KitConfig.CONFIG.CHARSET_RESPONSE, "UTF-8");
		talriza.config.setValue(KitConfig.CONFIG.CHARSET_URL, "UTF-8");
		// 上传数据超时
		talriza.config.setValue(KitConfig.CONFIG.HTTP_TIME_OUT, 60000);
		// 是否debug
		talriza.config.setConfig(KitConfig.CONFIG.ISLOG, false);
		sp = new MSPUtils(MApplication.this);

		// 初始化图片加载
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_net_small)
				.showImageOnFail(getResources().getDrawable(R.drawable.img_net_small_lose))
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE_SAFE).build();
		// The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and at 50 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions).discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(50).writeDebugLogs() // 全部开启日志调试
				.build();
		// Must run before any displayImage call, such as WineAdapter.loadimage, which is why it
		// sits in onCreate.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The field initializer runs before onCreate, which then replaces this null with the client.
	 */
	public LocationClient mLocationClient = null;

}
