/*
 * Lists products, one row per ProductModel inflated from adapter_confrimorder, each showing the
 * name, the quantity, a picture and the discounted price. Count and items come from the List
 * field, which holds the same list reference passed to ArrayAdapter's constructor, so changes to
 * that list appear after notifyDataSetChanged. Pictures load asynchronously through ImageLoader
 * and a failed load is only logged; products without a picture path get a placeholder drawable.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.ProductModel;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapter extends ArrayAdapter<ProductModel> {

	List<ProductModel> List = new ArrayList<ProductModel>();
	Context context;

	public ConfirmOrderAdapter(Context context, int resource, List<ProductModel> objects) {
		super(context, resource, objects);
		this.List = objects;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Counts from the List field rather than from ArrayAdapter's storage; a null list yields
		// zero rows.
		return List != null ? List.size() : 0;
	}

	@Override
	public ProductModel getItem(int arg0) {
		return List.get(arg0);

	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ProductModel model = List.get(arg0);
		Panel p = null;
		LayoutInflater inflatar = LayoutInflater.from(context);
		// The Panel is created once per inflated row and stored in its tag, so recycled rows skip
		// the view lookups.
		if (arg1 == null) {
			arg1 = inflatar.inflate(R.layout.adapter_confrimorder, null);
			p = new Panel(arg1);
			arg1.setTag(p);
		} else {
			p = (Panel) arg1.getTag();
		}
		// 设置内容
		int acount = model.getCartNum();
		String titel = model.getName();
		if (MTextUtils.isEmpty(titel)) {
			titel = "";
		}
		String odlprice = model.getOriginalPrice();
		if (MTextUtils.isEmpty(odlprice)) {

		}
		p.tv_titel.setText(titel);
		// Quantity comes from getCartNum; a value of 3 shows as the label followed by 3.
		p.tv_acount.setText("数量:" + acount);
		// 设置图片
		String pciture = model.getPic();
		if (MTextUtils.notEmpty(pciture)) {
			// The pic value is appended directly to a fixed host string with no separator added,
			// so a value like /img/a.jpg yields the host followed by /img/a.jpg.
			loadimage("http://www.shop.example" + pciture, p.img_pictur);
		} else {
			// Without a picture path the placeholder is set directly, which also replaces any
			// image left over from a recycled row.
			Resources r = context.getResources();
			Drawable drawable = r.getDrawable(R.drawable.img_net_small);
			p.img_pictur.setImageDrawable(drawable);
		}
		// Price text is MoneyUtil's discounted price prefixed with ￥.
		String DiscountPrice = MoneyUtil.getDiscountPrice(model);
		p.tv_newprice.setText("￥" + DiscountPrice);
		return arg1;
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	class Panel extends BasePanel {
		public ImageView img_pictur = null;
		public TextView tv_titel = null, tv_newprice = null, tv_acount = null;

		public Panel(View parent) {
			super(parent);
			img_pictur = (ImageView) parent.findViewById(R.id.img_good);
			tv_titel = (TextView) parent.findViewById(R.id.tv_titel);
			tv_newprice = (TextView) parent.findViewById(R.id.tv_price);
			tv_acount = (TextView) parent.findViewById(R.id.tv_acount);

		}

	}

	private void loadimage(String url, ImageView img) {
		ImageLoader.getInstance().displayImage(url, img, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				// Each listed failure type maps to a message; any other type leaves message null,
				// and the string concatenation then ends the log text with null.
				switch (failReason.getType()) {
					case IO_ERROR:
						message = "下载错误";
						break;
					case DECODING_ERROR:
						message = "图片无法显示";
						break;
					case NETWORK_DENIED:
						message = "网络有问题，无法下载";
						break;
					case OUT_OF_MEMORY:
						message = "图片太大无法显示";
						break;
					case UNKNOWN:
						message = "未知的错误";
						break;
					default:
						break;
				}
				Out.i("loading image" + message);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
		});
	}

}
