/*
 * Collects server endpoint URLs and request parameter names as constants, grouped into nested
 * classes by area: user, options, home images, updates, areas, products, addresses, courier
 * lookup, orders, cart, search and refunds. Each URL concatenates IP with a service path, so
 * changing IP moves every endpoint together; because these are compile-time constants, their
 * values are copied into calling classes, which must be recompiled after a change. Constants built
 * from IP are endpoints; the plain strings are form keys sent with them. Some paths are shared:
 * AreaController.mt_AreaList equals AddressController.AreaList, and SearchController.Search uses
 * the same path as ProductController.PRODUCT_LIST.
 */
package com.quavoro.alizeewine.base;

/**
 * 接口URL
 * 
 */
public class API {
	// 服务器地址
	public static final String IP = "https://www.shop.example";
	// 校证TOKEN
	public static final String TOKEN = "token";
	/**
	 * Generic parameter key with the same value as OrderController.id. The nested classes are
	 * inner, not static, yet hold only compile-time constants, which Java allows; these are read
	 * without any instance, e.g. API.UserController.USER_LOGIN.
	 */
	public static final String id = "id";

	// 用户中心
	public class UserController {
		// 当前用户
		public static final String CURRENTUSER = IP + "/Service/User/CurrentUser";
		// 注册
		public static final String USER_REGISTER = IP + "/Service/User/Register";
		// 登录
		public static final String USER_LOGIN = IP + "/Service/User/Login";
		// 找回密码
		public static final String USER_FINDPASSWORD = IP + "/Service/User/FindPassword";
		// 发送验证码SendSms
		public static final String USER_SENDSMS = IP + "/Service/User/SendSms";
		// 用户手机号
		public static final String mobile = "mobile";
		// 验证码
		public static final String code = "code";
		// 用户旧密码
		public static final String oldPassword = "oldPassword";
		// 用户新密码
		public static final String newPassword = "newPassword";
		// 手机验证码
		public static final String verifyCode = "verifyCode";
		// 更改用户信息接口
		public static final String USER_UPDATEINFO = IP + "/Service/User/UpdateInfo";
		// 修改密码接口
		public static final String USER_UPDATEPASSWORD = IP + "/Service/User/UpdatePassword";
		// imme
		public static final String imme = "imme";
		// 登陆名称
		public static final String LoginName = "LoginName";
		// 密码
		public static final String Password = "Password";
		// 申请代理商申请接口BecomeAgent
		public static final String USER_BECOMEAGENT = IP + "/Service/User/BecomeAgent";

	}

	// 系统中心
	public class OptionController {
		// 系统选项接口地址
		public static final String OptionController = IP + "/Service/Option/Index";
		// Info
		public static final String Info = "Info";

	}

	// 首页图片中心
	public class PptController {
		// 首页图片列表HomePptList
		public static final String mt_HomePptList = IP + "/Service/HomePpt/List";

	}

	// 更新中心
	public class UpdateController {
		// 更新接口
		public static final String mt_Index = IP + "/Service/Update/Index";

	}

	// 地区中心
	public class AreaController {
		// 获取地区列表接口
		public static final String mt_AreaList = IP + "/Service/BaseInfo/AreaList";
		// parentCode
		public static final String mt_parentCode = "parentCode";

	}

	// 产品中心
	public class ProductController {
		// 获取产品类型列表
		public static final String PRODUCT_TYPELIST = IP + "/Service/Product/GetProductTypeList";
		// 获取产品列表
		public static final String PRODUCT_LIST = IP + "/Service/Product/GetProductListByType";
		// 获取产品基本信息
		public static final String BASEINFODETAIL = IP + "/Service/Product/BaseInfoDetail";
		// 产品类型ID
		public static final String productTypeId = "productTypeId";
		// 页码
		public static final String page = "page";
		// 地址
		public static final String address = "address";
		// 产品ID
		public static final String productId = "productId";
		// 打折
		public static final String IsDiscount = "IsDiscount";

	}

	// 地址中心
	public class AddressController {
		// 所有地址列表信息
		public static final String AllList = IP + "/Service/BaseInfo/AllList";
		// 地址列表信息
		public static final String List = IP + "/Service/Address/List";
		// 添加新地址信息
		public static final String Add = IP + "/Service/Address/Add";
		// 修改地址信息
		public static final String Update = IP + "/Service/Address/Update";
		// 设置为默认地址接口
		public static final String SetDefault = IP + "/Service/Address/SetDefault";
		// 父地区编码
		public static final String parentCode = "parentCode";
		// 地区列表接口
		public static final String AreaList = IP + "/Service/BaseInfo/AreaList";
		// 删除地址接口
		// Service/Address/Delete
		public static final String Delete = IP + "/Service/Address/Delete";
	}

	/**
	 * Courier tracking is served under the order service path rather than a path of its own, and
	 * this group defines no parameter keys.
	 */
	public class KuaiDi {
		// 查询快递信息接口
		// Service/Order/Kuaidi
		public static final String kuaidi = IP + "/Service/Order/Kuaidi";
	}

	// 订单中心
	public class OrderController {
		// 订单列表
		public static final String ORDER_LIST = IP + "/Service/Order/List";
		// 删除提交点单
		public static final String ORDER_DELETE = IP + "/Service/Order/Delete";
		// 添加订单
		public static final String ORDER_ADD = IP + "/Service/Order/Add";
		// 订单确认
		public static final String ORDER_CONFIRM = IP + "/Service/Order/UpdateStatus";
		// 订单评价提交接口
		public static final String ORDER_COMMENT = IP + "/Service/Order/Comment";
		// 产品评论接口
		public static final String ORDER_COMMENTLIST = IP + "/Service/Product/CommentList";

		// 页码
		public static final String page = "page";
		// 产品Id数组
		public static final String productIdArr = "productIdArr";
		// 购买数量数组
		public static final String numArr = "numArr";
		// 地址Id
		public static final String addressId = "addressId";
		// 订单id
		public static final String id = "id";
		// 订单状态
		public static final String status = "status";
		// refundStatus
		public static final String refundStatus = "refundStatus";
		// 留言
		public static final String remark = "remark";
		// Score
		public static final String Score = "Score";
		// 产品Id
		public static final String productId = "productId";
		// 地址
		public static final String address = "address";

	}

	// 购物车中心
	public class CartController {
		// 获取购物车列表
		public static final String List = IP + "/Service/Cart/List";
		// 提交修改购物车
		public static final String Update = IP + "/Service/Cart/Update";
		// 删除购物车商品列表
		public static final String Delete = IP + "/Service/Cart/Delete";
		// 产品ID
		public static final String productId = "productId";
		// 数量
		public static final String num = "num";

	}

	// 搜索中心
	public class SearchController {
		// 搜索接口查询
		public static final String Search = IP + "/Service/Product/GetProductListByType";
		// 页码
		public static final String page = "page";
		// title
		public static final String title = "title";
	}

	// 退货中心
	public class RefundController {
		// 添加申请退货单
		public static final String Refund = IP + "/Service/Refund/Add";
		// 更新退货单
		public static final String Update = IP + "/Service/Refund/Update";
	}

}
