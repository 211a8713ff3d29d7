/*
 * Binds one ordered good (OrderDetailModel) per row into adapter_order_good, showing name, count,
 * picture and the discounted and original prices that MoneyUtil derives. When the adapter's type
 * is "已收货", each row also gets a comment button whose label comes from the good's comment status.
 * Clicking the button notifies the optional OrderEditListener and then opens CommentActivity in
 * either ACTION or LOOK mode, with the model attached. Views are recycled through a Panel kept in
 * the view tag. getCount, getItem and getView all read the List field, so setList must be followed
 * by notifyDataSetChanged for the change to show.
 */
package com.quavoro.alizeewine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.alizeewine.CommentActivity;
import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.bean.OrderDetailModel;
import com.quavoro.alizeewine.ui.OrderEditListener;
import com.quavoro.alizeewine.utils.MoneyUtil;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodAdapter extends ArrayAdapter<OrderDetailModel>{

	/**
	 * Backing rows for this adapter. The constructor and setList replace this reference, so the
	 * initial empty list is only a placeholder.
	 */
	List<OrderDetailModel> List = new ArrayList<OrderDetailModel>();
	Context context;
	String type;
	OrderEditListener listener;
	/**
	 * Never assigned in this class.
	 */
	String orderid;
	
	public OrderGoodAdapter(Context context, int resource,List<OrderDetailModel> objects,String type) {
		super(context, resource, objects);
		this.List = objects;
		this.context=context;
		this.type=type;
	}
	@Override
	public int getCount() {
		return List!=null?List.size():0;
	}

	@Override
	public OrderDetailModel getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns false as soon as any good has the status "未评价", and true otherwise, including for an
	 * empty list.
	 */
	private boolean getIsDone(){
		boolean isdone=true;
		for(OrderDetailModel model:List){
			if(model.getCommentStatus().equals("未评价")){
				isdone=false;
			}
		}
		return isdone;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Panel p=null;
		final OrderDetailModel model = List.get(position);
		final int index = position;
		LayoutInflater inflater=LayoutInflater.from(context);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_order_good,null);
			p= new Panel(convertView);
			convertView.setTag(p);
		} else {
			p = (Panel)convertView.getTag();
		}
		// The button is captured for the click listener, so the label set below decides which
		// CommentActivity mode a click opens.
		final Button button=p.btn_3;
		String name = model.getName();
		String acount = model.getNum()+"";
		// A null or empty name is shown as blank text rather than being passed to setText.
		name=MTextUtils.isEmpty(name)?"":name;
		acount=MTextUtils.isEmpty(acount)?"0":acount;
		p.tv_title.setText(name);
		p.tv_count.setText("X"+acount);
		String status=model.getCommentStatus();
		// Only received orders can show the comment button. For every other type it is hidden,
		// even if a recycled view had it visible.
		if(type.equals("已收货")){
			// With an empty status neither branch runs, so the button keeps whatever label and
			// visibility the recycled view last had.
			if(!MTextUtils.isEmpty(status)){
				if(status.equals("已评价")){
					p.btn_3.setText("查看评论");
					p.btn_3.setVisibility(View.GONE);
				}else{
					p.btn_3.setText("立即评论");
					p.btn_3.setVisibility(View.VISIBLE);
				}
			}
		}else{
			p.btn_3.setVisibility(View.GONE);
		}
		// The listener is attached again on every bind so that a recycled button refers to this
		// row's model and index.
		p.btn_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if(button.getText().equals("立即评论")){
						if(listener!=null)
							listener.action("", null, index);
						Intent intent = new Intent(context, CommentActivity.class);
							intent.putExtra("TYPE", "ACTION");
							// The good is attached under the key returned by
							// OrderDetailModel.getSerialversionuid().
							intent.putExtra(OrderDetailModel.getSerialversionuid(), model);
							context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, CommentActivity.class);
						intent.putExtra("TYPE", "LOOK");
						intent.putExtra(OrderDetailModel.getSerialversionuid(), model);
						context.startActivity(intent);
					}
			}
		});
		String pic = model.getPic();
		// Goods without a picture path get the local placeholder drawable instead of a network
		// request.
		if(MTextUtils.isEmpty(pic)){
			Drawable drawable = context.getResources().getDrawable(R.drawable.img_net_small);
			p.img_pictur.setImageDrawable(drawable);
		}else{
			// The stored picture value is a path that is appended to the shop host to build the
			// full URL.
			String url="http://www.shop.example"+pic;
			loadimage(url, p.img_pictur);
		}
		// Both prices are strings computed by MoneyUtil and shown with a yuan sign prefixed.
		String DiscountPrice= MoneyUtil.getDiscountPrice(model);
		String OriginalPrice = MoneyUtil.getOriginalPrice(model);
		
		p.tv_newprice.setText("￥"+DiscountPrice);
		p.tv_oldprice.setText("￥"+OriginalPrice);
		return convertView;
	}
	public void setList(List<OrderDetailModel> list){
		this.List = list;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	class Panel extends BasePanel{
		public ImageView img_pictur = null;
		public TextView tv_title = null;
		public TextView tv_newprice = null;
		public TextView tv_oldprice = null;
		public TextView tv_count = null;
		public Button btn_3 = null;
		/**
		 * Looks up each child view once per inflated row, so later binds can reuse them without
		 * searching the view tree again.
		 */
		public Panel(View convertView) {
			super(convertView);
			img_pictur = (ImageView)convertView.findViewById(R.id.img);
			tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			tv_newprice = (TextView)convertView.findViewById(R.id.tv_nowp);
			tv_oldprice = (TextView)convertView.findViewById(R.id.tv_oldp);
			tv_count = (TextView)convertView.findViewById(R.id.tv_count);
			btn_3=(Button)convertView.findViewById(R.id.btn_3);
			// A focusable button inside a list row would take focus away from the row and stop row
			// clicks. This keeps the row clickable.
			btn_3.setFocusable(false);
		}
	}
	/**
	 * Uses the shared ImageLoader instance, which loads the picture asynchronously into the view.
	 * The listener only logs failures.
	 */
	private void loadimage(String mImageUrl,ImageView mImageView){
		ImageLoader mImageLoader = ImageLoader.getInstance();
		SimpleImageLoadingListener mImageLoadListener = new SimpleImageLoadingListener(){
			
			@Override
			public void onLoadingComplete(String imageUri, View arg1, Bitmap mImagebiBitmap) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				String message = null;
				// Maps each failure type to a message for the log. Any type not listed leaves
				// message null, so "null" is what gets logged.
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
				Out.i("loading image"+message);
			}
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
		};
		mImageLoader.displayImage(mImageUrl, mImageView, mImageLoadListener);

	}
	public OrderEditListener getListener() {
		return listener;
	}
	public void setListener(OrderEditListener listener) {
		this.listener = listener;
	}

}
