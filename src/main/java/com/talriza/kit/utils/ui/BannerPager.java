/*
 * A RelativeLayout that shows a list of page views in a ViewPager, with one indicator dot per
 * page, and can turn the pages on a timer. Pages arrive through setPages, initData or the add
 * methods. Each of these calls refresh, which rebuilds the dots and installs a fresh adapter over
 * the shared pages list. startPlay runs a background loop that sleeps playInterval milliseconds
 * and then posts PLAY to a Handler, which moves to the next page on the handler's thread; stopPlay
 * ends that loop.
 */
package com.talriza.kit.utils.ui;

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

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talriza.kit.R;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;

/**
 * 封装好的ViewPager控件，可以设置轮播属性
 *
 */
@SuppressLint("HandlerLeak")
public class BannerPager extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private Context context;
	ViewGroup group;
	ImageView imageView;
	ImageView[] imageViews;
	ViewGroup main;
	ViewPager viewPager;
	/**
	 * Shared with MyAdapter and the click handler; a view's index in this list is its page number,
	 * its dot index and its tag.
	 */
	ArrayList<View> pages = new ArrayList<View>();

	BitmapCache headerCache = null;
	RequestQueue mQueue = null;
	ImageLoader imageLoader = null;
	OnPageClickListner onPageClickListner = null;

	/**
	 * Index of the page shown; onPageSelected updates it on swipes and setCurrentItem on timer
	 * ticks.
	 */
	int nowPage = 0;
	/**
	 * Made with the no-argument Handler constructor while the view is built, so messages run on
	 * that thread's Looper, normally the UI thread, where the pager may be changed.
	 */
	MHanlder hanlder = new MHanlder();

	/**
	 * Read by the play loop on its own thread each round; stopPlay clears it so the loop exits.
	 */
	private boolean isContinue = true;
	public static final int PLAY = 0;
	public static final int PLAYFAIL = -1;
	/**
	 * Milliseconds between automatic page changes; a running loop uses a new value at its next
	 * sleep.
	 */
	public long playInterval = 3000;

	boolean islog = false;

	Thread playThread;
	public void setLog(boolean islog) {
		this.islog = islog;
	}

	/**
	 * Moves one page forward and wraps to the first. With 3 pages and nowPage 2, it becomes 3,
	 * which is not below the size, so it resets to 0. With an empty list it ends at 0.
	 */
	private void setCurrentItem() {
		if (nowPage >= 0) {
			nowPage++;
		}
		if (nowPage >= pages.size()) {
			nowPage = 0;
		}
		viewPager.setCurrentItem(nowPage);
	}

	class MHanlder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only PLAY moves the pager; PLAYFAIL, sent when the loop is interrupted, falls to the
			// default and does nothing.
			switch (msg.what) {
			case PLAY:
				if (islog) {
					Out.d("PLAY: " + nowPage);

				}
				setCurrentItem();
				break;
			default:
				break;
			}
		}
	}

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor nothing is inflated and no queue is made, so the fields set by
		// InitView stay null there.
		if (!isInEditMode()) {
			InitView(context, attrs);
		}

	}

	public BannerPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			InitView(context, attrs);
		}
	}

	/**
	 * 绘制UI组件
	 * 
	 * @param context
	 * @param attrs
	 */
	private void InitView(Context context, AttributeSet attrs) {
		this.context = context;
		// Each BannerPager gets its own Volley queue and an ImageLoader backed by a BitmapCache;
		// addPageImageView loads images through them.
		mQueue = Volley.newRequestQueue(context);
		headerCache = new BitmapCache();
		imageLoader = new ImageLoader(mQueue, headerCache);
		// The bannerpager layout must contain viewGroup for the dots and viewPager, both used by
		// refresh.
		LayoutInflater.from(context)
				.inflate(R.layout.bannerpager, this);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// This thread is not started here; it gives startPlay a non-null thread whose isAlive is
		// false, so the first startPlay creates and starts a new one.
		playThread = new Thread(new PlayThread());
	}

	public void setPages(ArrayList<View> pages) {
		// The caller's list object is kept, so later add calls append to it.
		this.pages = pages;
		refresh();
	}

	/**
	 * 初始化组件
	 */
	public void initData() {
		this.pages = new ArrayList<View>();
		refresh();
	}

	/**
	 * 刷新UI
	 */
	private void refresh() {
		// Rebuilds one dot per page and sets a new adapter. With an empty list the dots are
		// cleared and an empty adapter replaces the previous one. Each add call runs this again, so
		// adding n pages one by one rebuilds n times.
		group.removeAllViews();

		if (pages.size() != 0) {
			imageViews = new ImageView[pages.size()];
			for (int i = 0; i < pages.size(); i++) {
				View view = pages.get(i);
				// The tag holds the position so that onClick can report which page was tapped.
				view.setTag(i);
				view.setOnClickListener(this);
				imageView = new ImageView(context);

				imageViews[i] = imageView;

				// The first dot starts white for the shown page; the others start black.
				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(R.drawable.frmt_guide_dot_white);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.frmt_guide_dot_black);
				}

				group.addView(imageView);
			}

			// A new adapter makes the pager reload every page from the current list.
			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(this);
			this.invalidate();
		} else {
			viewPager.setAdapter(new MyAdapter());
		}
	}

	/**
	 * 添加一个页面
	 * 
	 * @param page
	 * @return
	 */
	public BannerPager addPage(View page) {
		pages.add(page);
		refresh();
		return this;
	}

	/**
	 * 添加一个ImageView到Pager
	 * 
	 * @param view
	 * @param Url
	 * @param defaultPicture
	 * @return
	 */
	public BannerPager addPageImageView(final ImageView view, final String Url,
			final Drawable defaultPicture) {
		pages.add(view);
		// The page is added and shown at once, and the listener fills it in later; a response
		// without a bitmap leaves it as it is, and an error sets defaultPicture.
		imageLoader.get(Url, new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				view.setImageDrawable(defaultPicture);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
			}
		});
		refresh();
		return this;
	}

	/**
	 * 新建一个ImageView并且添加到Pager
	 * 
	 * @param pictureUrl
	 * @param defaultPicture
	 * @return
	 */
	public BannerPager addPageImageViewByUrl(String pictureUrl,
			Drawable defaultPicture) {
		ImageView view = new ImageView(context);
		return addPageImageView(view, pictureUrl, defaultPicture);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the timer in step with swipes, so the next tick moves on from the page the user
		// chose. The selected dot gets frmt_guide_dot_black and every other dot
		// frmt_guide_dot_gery.
		nowPage = arg0;
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[arg0].setBackgroundResource(R.drawable.frmt_guide_dot_black);
			if (arg0 != i) {
				imageViews[i]
						.setBackgroundResource(R.drawable.frmt_guide_dot_gery);
			}
		}
	}

	/**
	 * 适配器
	 * 
	 * 
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return !pages.isEmpty() && pages.size() != 0 ? pages.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 启动轮播
	 * 
	 * @param playInterval
	 */
	public void startPlay(long playInterval) {
		this.playInterval = playInterval;
		startPlay();
	}

	/**
	 * 启动轮播
	 */
	public void startPlay() {
		// With no pages nothing starts. A loop that is already running is kept and only isContinue
		// is set again, so repeated calls run one thread.
		if (pages.size() >= 1) {
			isContinue = true;

			if (!playThread.isAlive()) {
				playThread = new Thread(new PlayThread());
				playThread.start();
			}

		}
	}

	/**
	 * 停止轮播
	 */
	public void stopPlay() {
		// The flag is cleared before the interrupt so that the woken loop sees false and stops
		// instead of sleeping again.
		isContinue = false;
		playThread.interrupt();
	}

	class PlayThread implements Runnable {
		@Override
		public void run() {
			// Each round sleeps and then posts PLAY; an interrupt during the sleep posts PLAYFAIL
			// instead, and the condition is checked again.
			while (isContinue) {
				try {
					Thread.sleep(playInterval);
					hanlder.sendEmptyMessage(PLAY);
				} catch (InterruptedException e) {
					hanlder.sendEmptyMessage(PLAYFAIL);
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (onPageClickListner != null) {
			// The tag is the position set in refresh, so the listener receives the page index.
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

	/**
	 * While no listener is set, page clicks are ignored.
	 */
	public void setOnPageClickListner(OnPageClickListner onPageClickListner) {
		this.onPageClickListner = onPageClickListner;
	}

	public interface OnPageClickListner {
		void onClick(View v, int page);
	}
}
