/*
 * Binds products to rows showing the name, the discounted price per bottle, the stock and a
 * picture. It keeps its own reference to the list passed to the ArrayAdapter constructor and reads
 * only that reference in getCount, getItem and getView; setList changes just this reference, not
 * the list held by the superclass. Rows are recycled through a Panel saved as the view tag. A
 * picture path is appended to API.IP and loaded asynchronously by the shared ImageLoader, while a
 * missing path gets a bundled placeholder at once.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.base.API;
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

/**
 * 酒列表的适配器。
 * 
 */
@SuppressLint("InflateParams")
public class WineAdapter extends ArrayAdapter<ProductModel> {
	List<ProductModel> List = new ArrayList<ProductModel>();
	Context context;
	int num = 1;

	public WineAdapter(Context context, int resource, List<ProductModel> objects) {
		super(context, resource, objects);
		List = objects;
		this.context = context;
	}

	@Override
	public int getCount() {
		return List != null ? List.size() : 0;
	}

	@Override
	public ProductModel getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProductModel model = List.get(position);
		String titel, DiscountPrice, acount;
		Panel p = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wine, null);
			p = new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel) convertView.getTag();
		}
		titel = model.getName();
		// The price text comes from MoneyUtil.getDiscountPrice, which is given the whole model,
		// and is shown with the per-bottle unit appended.
		DiscountPrice = MoneyUtil.getDiscountPrice(model);
		acount = model.getNum();
		if (MTextUtils.isEmpty(titel)) {
			titel = "";
		}
		// Empty stock displays as "0"; a value longer than six characters is cut, e.g. "1234567"
		// shows as "123456...".
		if (MTextUtils.isEmpty(acount)) {
			acount = "0";
		}
		if (acount.length() > 6) {
			acount = acount.substring(0, 6) + "...";
		}
		p.tv_titel.setText(titel);
		p.tv_price.setText(DiscountPrice + "元/瓶");
		p.tv_count.setText("库存:" + acount + "瓶");
		String pciture = model.getPic();
		// The placeholder branch is needed because a recycled row may still show the picture of
		// the product it last held.
		if (MTextUtils.notEmpty(pciture)) {
			loadimage(API.IP + pciture, p.img_pictur);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.img_net_small);
			p.img_pictur.setImageDrawable(drawable);
		}

		return convertView;
	}

	public void setList(List<ProductModel> list) {
		this.List = list;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	class Panel extends BasePanel {
		public TextView tv_titel;
		public TextView tv_price;
		public ImageView img_pictur;
		public TextView tv_count;

		public Panel(View convertView) {
			super(convertView);
			this.tv_titel = (TextView) convertView.findViewById(R.id.tv_title1);
			this.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			this.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			this.img_pictur = (ImageView) convertView.findViewById(R.id.img_winepic);
		}
	}

	/**
	 * Starts an asynchronous download into the given view; the listener only logs failures, while
	 * the fail image configured in MApplication is what the user sees.
	 */
	private void loadimage(String mImageUrl, ImageView mImageView) {
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				// Maps the failure type to a readable message that is used only in the log line.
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
				}
				Out.i("loading image" + message);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}
		});
	}
}
