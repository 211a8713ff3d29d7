/*
 * Shows a swipeable guide of four full-screen images with a row of dots under them marking the
 * current page. initView builds one dot per page and an adapter that creates each page's ImageView
 * on demand, then registers this fragment as the page listener. onPageSelected recolors the dots
 * and shows the enter button only on the last page; tapping that button finishes the host
 * activity.
 */
package com.quavoro.alizeewine.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoro.alizeewine.R;
import com.talriza.kit.utils.ui.BaseFragment;

/**
 * 引导页：左右滑动的几张图，下方圆点标出当前页，最后一页的按钮关闭引导
 */
public class PagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * The order here is the page order, and the array length also sets how many dots exist and
	 * which page counts as last.
	 */
	int[] pages = { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page4 };
	ViewPager viewPager;
	LinearLayout viewGroup;
	Button btn_goin;
	ImageView[] dots;

	@Override
	protected int initViewLayoutId() {
		return R.layout.fragment_viewpager;
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		btn_goin = (Button) findViewById(R.id.btn_goin);
		btn_goin.setOnClickListener(this);

		// The dots are created once here; onPageSelected only swaps their images afterwards.
		dots = new ImageView[pages.length];
		for (int i = 0; i < pages.length; i++) {
			// ac is set in BaseFragment.onAttach, which runs before onCreateView calls initView,
			// so it is already available here.
			dots[i] = new ImageView(ac);
			dots[i].setPadding(6, 0, 6, 0);
			viewGroup.addView(dots[i]);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page ImageView itself as the key, so an identity
				// check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(ac);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(pages[position]);
				// The pager needs the view added to the container and returned as its key;
				// destroyItem removes that same object when the page leaves the pager's range.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(this);
		// The listener only reports page changes, so the starting page is applied by hand; without
		// this no dot is highlighted and the button keeps whatever visibility the layout gave it.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			// Every dot is reset on each call, so the previously selected one loses its highlight.
			dots[i].setImageResource(i == position ? R.drawable.frmt_guide_dot_white : R.drawable.frmt_guide_dot_gery);
		}
		// 只有最后一页能离开引导
		btn_goin.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Left empty: dots and button change only when a page is selected, not while dragging.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		if (v == btn_goin) {
			// Finishing the host activity is what closes the guide.
			ac.finish();
		}
	}
}
