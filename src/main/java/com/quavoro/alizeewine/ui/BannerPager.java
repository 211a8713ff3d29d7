/*
 * Shows a row of pages in a CustomViewPager with a dot indicator and can advance through them on a
 * timer. Pages are kept in the pages list. Each add or set calls refresh, which rebuilds the dots,
 * tags every page with its index and installs a new adapter over the same list. Auto-play runs a
 * background thread that sleeps playInterval milliseconds and then sends PLAY to a Handler, so the
 * page change itself happens on the handler's thread. Page clicks are passed on together with the
 * index read from the tag.
 */
package com.quavoro.alizeewine.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavoro.alizeewine.R;
import com.talriza.kit.utils.util.Out;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片广告
 *
 */
@SuppressLint("HandlerLeak") public class BannerPager extends RelativeLayout
		implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private Context context;
	CustomViewPager viewPager;
	ImageView imageViews[];
	ImageView imageView;
	ViewGroup group;
	ViewGroup main;
	ArrayList<View> pages = new ArrayList<View>();
	OnPageClickListner onPageClickListner = null;
	/**
	 * Index auto-play last moved to. Only setCurrentItem changes it; swiping by hand leaves it as
	 * it is.
	 */
	int nowPage = 0;
	public static final int PLAY = 0;
	public static final int PLAYFAIL = -1;
	/**
	 * Created with the field initialisers, so it binds to the Looper of the thread that constructs
	 * the view.
	 */
	MHanlder hanlder = new MHanlder();
	Thread playThread = null;
	/**
	 * Read by the play thread on every loop and set to false by stopPlay to end it.
	 */
	private boolean isContinue = true;
	/**
	 * Delay between automatic page changes, in milliseconds.
	 */
	public long playInterval = 5000;
	boolean islog = false;

	public BannerPager(Context context) {
		super(context);
		// In the layout editor nothing is inflated, so the view fields stay null there.
		if (!isInEditMode()) {
			AttributeSet attrs = null;
			initView(context, attrs);
		}
	}

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			initView(context, attrs);
		}
	}

	public BannerPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			initView(context, attrs);
		}
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.bannerpager, this);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		// The thread is only created here; startPlay decides when it runs.
		playThread = new Thread(new PlayThread());
	}

	public void setLog(boolean islog) {
		this.islog = islog;
	}

	private void setCurrentItem() {
		// Wraps round after the last page: with three pages, nowPage goes 0, 1, 2, 0.
		if (nowPage >= 0 && nowPage < pages.size() - 1)
			nowPage++;
		else if (nowPage >= pages.size() - 1)
			nowPage = 0;
		viewPager.setCurrentItem(nowPage);
	}

	public void startPlay(long PlayInterval) {
		this.playInterval = PlayInterval;
		startPlay();
	}

	public void startPlay() {
		// With no pages, auto-play does not start.
		if (pages.size() < 1) {
		} else {
			isContinue = true;
			// A live thread is reused, and the flag reset above keeps it looping.
			if (!playThread.isAlive()) {
				// a finished thread cannot be started again
				playThread = new Thread(new PlayThread());
				playThread.start();
			}
		}
	}

	public void stopPlay() {
		isContinue = false;
		// The interrupt wakes the thread from its sleep. It then posts PLAYFAIL, which the handler
		// ignores, sees the cleared flag and exits.
		playThread.interrupt();
	}

	private void refresh() {
		// Dots and tags are rebuilt from scratch each time, so dot index, page tag and list
		// position all match after any change.
		imageViews = new ImageView[pages.size()];
		group.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			View view = pages.get(i);
			view.setTag(i);
			view.setOnClickListener(this);
			imageView = new ImageView(context);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.frmt_guide_dot_black);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.frmt_guide_dot_gery);
			}
			group.addView(imageView);
		}
		// A fresh adapter is set each time, which makes the pager read the new page count.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setPages(ArrayList<View> pages) {
		// The given list is kept by reference, so later addPage calls change it too.
		this.pages = pages;
		refresh();
	}

	public BannerPager addPage(View page) {
		pages.add(page);
		refresh();
		return this;
	}

	public BannerPager addPageImageView(ImageView view, String Url,
			Drawable drawable) {
		pages.add(view);
		 loadimage(Url,view);
		refresh();
		return this;
	}

	/**
	 * 加载网络图片
	 */
	private void loadimage(String mImageUrl,ImageView mImageView) {
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				});

	}
	public BannerPager addPageImageViewByUrl(String Url, Drawable drawable) {
		ImageView view = new ImageView(context);
		return addPageImageView(view, Url, drawable);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Gives the dot at the selected index the black drawable and every other dot the grey one.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[arg0]
					.setBackgroundResource(R.drawable.frmt_guide_dot_black);
			if (arg0 != i) {
				imageViews[i]
						.setBackgroundResource(R.drawable.frmt_guide_dot_gery);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (onPageClickListner != null) {
			// refresh set the tag to the page index. A view with any other tag would fail this
			// cast.
			int pageNum = (Integer) v.getTag();
			onPageClickListner.onClick(v, pageNum);
		}
	}

	public long getPlayInterval() {
		return playInterval;
	}

	public void setPlayInterval(long playInterval) {
		this.playInterval = playInterval;
	}

	public void setOnPageClickListner(OnPageClickListner onPageClickListner) {
		this.onPageClickListner = onPageClickListner;
	}

	public interface OnPageClickListner {
		void onClick(View v, int pageNum);
	}

	class PlayThread implements Runnable {
		@Override
		public void run() {
			while (isContinue) {
				try {
					// The sleep comes first, so the first change happens one interval after start.
					Thread.sleep(playInterval);
					hanlder.sendEmptyMessage(PLAY);
				} catch (InterruptedException e) {
					hanlder.sendEmptyMessage(PLAYFAIL);
					e.printStackTrace();
				}
			}
		}
	}

	class MHanlder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY:
				if (islog) {
					Out.d("PLAY: " + nowPage);
				}
				setCurrentItem();
				break;
			case PLAYFAIL:

				break;

			default:
				break;
			}
		}

	}

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the page view itself; the views stay in pages and are added again by
		 * instantiateItem.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		/**
		 * The page view is added to the pager and also returned as the key, which isViewFromObject
		 * matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager vp = (ViewPager) container;
			vp.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * The adapter saves no state, so it restores no position either.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}
}
