/*
 * Turns product and order-line prices into display strings and sums up an order. The
 * original-price getters fall back to "0.00" and cut the value to two decimals. The discount
 * getters return the model's price unchanged. getTotailMoney walks the order's detail lines and
 * adds up the original total, the savings and the item count. It takes the final price from the
 * order's own total, and packs all of these into a new OrderDetailModel that serves as a totals
 * holder.
 */
package com.quavoro.alizeewine.utils;

import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.bean.OrderModel;
import com.quavoro.alizeewine.bean.ProductModel;
import com.talriza.kit.utils.util.MTextUtils;

import java.util.List;

public class MoneyUtil {

	/**
	 *显示优惠价 
	 * @param model
	 * @return
	 */
	public static String getDiscountPrice(ProductModel model) {
		return model.getShowPrice();
	}
	
	/**
	 * 得到产品的原价
	 * @param model
	 * @return
	 */
	public static String getOriginalPrice(ProductModel model) {
		String money = "0.00";
		money = model.getOriginalPrice();
		if (MTextUtils.isEmpty(money)) {
			money = "0.00";
		}
		// Cuts to two decimals without rounding, e.g. "1234.567" becomes "1234.56".
		if (money.indexOf(".") >= 0 && money.length() > money.indexOf(".") + 3) {
			money = money.substring(0, money.indexOf(".") + 3)+"";
		}
		return money;
	}

	/**
	 *显示优惠价 
	 * @param model
	 * @return
	 */
	public static String getDiscountPrice(OrderDetailModel model) {
		return model.getTruePrice();
	}
	
	/**
	 * 得到产品的原价
	 * @param model
	 * @return
	 */
	public static String getOriginalPrice(OrderDetailModel model) {
		String money = "0.00";
		money = model.getOriginalPrice();
		if (MTextUtils.isEmpty(money)) {
			money = "0.00";
		}
		if (money.indexOf(".") >= 0 && money.length() > money.indexOf(".") + 3) {
			money = money.substring(0, money.indexOf(".") + 3)+"";
		}
		return money;
	}

	
	/**
	 * 得到总价
	 * 包括原价，优惠价，个数，总价
	 * @param ordermodel
	 * @return
	 */
	public static OrderDetailModel getTotailMoney(OrderModel ordermodel) {
		OrderDetailModel money = new OrderDetailModel();
		float sumprice=0 , yuankuang = 0 , youhui = 0 ;
		int size=0;
		List<OrderDetailModel> list=ordermodel.getOrderDetailList();
		int num = 0;
		if(list!=null){
			num = list.size() ;
		}
		// Example: a line with original 10.00, discount 8.00 and quantity 2, plus a line with
		// 5.00, 5.00 and quantity 1, gives an original total of 25.0, savings of 4.0 and a count
		// of 3.
		for(int i=0;i<num; i++ ){
			OrderDetailModel model = list.get(i) ;
			if (model != null) {
				String DiscountPrice = getDiscountPrice(model) ;	//优惠价
				String OriginalPrice = getOriginalPrice(model);	//原价
				int Num = model.getNum();	//数量
				// The discount price is parsed with no fallback, so it must hold a number. The
				// savings for a line are (original minus discount) times the quantity. A line
				// priced above its original counts as 0; for example, 10.00 against 12.00 with
				// quantity 2 gives -4, which becomes 0.
				float yh = Float.parseFloat(OriginalPrice)-Float.parseFloat(DiscountPrice);	//优惠
				yh = yh * Num ;
				if(yh < 0){
					yh = 0 ;
				}
				sumprice += Float.parseFloat(DiscountPrice) * Num;	//钱数
				size += Num ;	//数量
				yuankuang += Float.parseFloat(OriginalPrice) * model.getNum() ;	//原价
				youhui += yh ;	//优惠
			}
		}
		//总价
		String data = ordermodel.getTotalPrice() ;
		if (MTextUtils.isEmpty(data)) {
			data = "0" ;
		}
		// The order's stored total replaces the sum of the lines, and an empty total is read as 0.
		sumprice = Float.parseFloat(data);
		money.setOriginalPrice(yuankuang+"");
		// In the returned model, DiscountPrice holds the total savings rather than a unit price,
		// TruePrice holds the order total and Num holds the summed quantity.
		money.setDiscountPrice(youhui+"");
		money.setTruePrice(sumprice+"");
		money.setNum(size);
		return money;
	}
	
}
