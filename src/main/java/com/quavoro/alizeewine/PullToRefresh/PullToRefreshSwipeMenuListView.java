/*
 * Extends ListView with a pull-down header, a pull-up or click footer and optional per-row swipe
 * menus, all driven from one onTouchEvent. The header is a zero-height inner layout that grows
 * with the drag; releasing past its content height sets mPullRefreshing and calls onRefresh, until
 * stopRefresh collapses it. The footer adds up pull distance in mFooterPull and calls onLoadMore
 * past 50 px, or on a click, until stopLoadMore. With a SwipeMenuCreator set before setAdapter,
 * rows are wrapped in SwipeMenuLayout. A horizontal drag then cancels list scrolling and scrolls
 * the touched row to reveal its menu.
 */
package com.quavoro.alizeewine.PullToRefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavoro.alizeewine.R;
import com.quavoro.alizeewine.swipemenulistview.SwipeMenu;
import com.quavoro.alizeewine.swipemenulistview.SwipeMenuCreator;
import com.quavoro.alizeewine.swipemenulistview.SwipeMenuItem;

/**
 * 下拉刷新、上拉加载更多的ListView；设置了SwipeMenuCreator时每行可左滑出菜单
 */
public class PullToRefreshSwipeMenuListView extends ListView {

	// 拉动距离与头部、尾部移动距离之比
	private static final float OFFSET_RADIO = 1.8f;
	// 上拉超过此距离(px)松开即加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListViewListener;
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private boolean mEnablePullRefresh = true;
	/**
	 * Stays true from a release past the threshold until stopRefresh. While it is true, the header
	 * holds at content height and a new release does not call onRefresh again.
	 */
	private boolean mPullRefreshing = false;

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad = false;
	/**
	 * Blocks further onLoadMore calls until stopLoadMore.
	 */
	private boolean mPullLoading = false;
	private boolean mFooterGone = false;
	/**
	 * Upward pull in px after dividing by OFFSET_RADIO, never below 0, and reset on every release.
	 */
	private float mFooterPull = 0;

	/**
	 * Raw Y of the previous move event; it is -1 after a release.
	 */
	private float mLastY = -1;
	/**
	 * The down position in view coordinates is used to find the touched row and to compare
	 * horizontal with vertical travel.
	 */
	private float mDownX;
	private float mDownY;
	private int mTouchSlop;
	/**
	 * True once the current gesture is taken as a row swipe; the rest of that gesture skips pull
	 * handling.
	 */
	private boolean mSwiping = false;
	/**
	 * The row's scrollX at the down event, so dragging an already open row continues from its open
	 * offset.
	 */
	private int mSwipeStart;
	// 正在滑动或已打开菜单的行
	private SwipeMenuLayout mTouchView;

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);

		// 列表按内容测量头部，所以高度设在头部里面的这一层上，平时为0
		LinearLayout header = new LinearLayout(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// Added as not selectable, so the header never acts as a clickable list item.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		// A tap on the footer loads more through the same guard as a pull.
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Applies the initial visibility: pull-load starts disabled, so the footer content starts
		// gone.
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Rows are wrapped only when a creator is already set, so setMenuCreator must be called
		// before setAdapter for rows to get menus.
		super.setAdapter(mMenuCreator != null && adapter != null ? new SwipeMenuAdapter(adapter) : adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// The touch handler also checks mEnablePullRefresh, so the header no longer grows while
		// this is disabled.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	/**
	 * true时尾部平时不显示，只在加载更多时显示
	 */
	public void onFooterRefreshGone(boolean gone) {
		mFooterGone = gone;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Collapses the header straight to 0; mPullRefreshing is already false, so
			// setHeaderHeight also puts back the normal hint.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	private int headerHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0 so an upward drag cannot make the height negative.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
		// The hint reads loading while refreshing, ready once the header is taller than its
		// content (release will refresh), and normal otherwise. With 60 px of content, a height of
		// 75 px shows ready.
		if (mPullRefreshing) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else if (lp.height > mHeaderContent.getHeight()) {
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
	}

	private void updateFooter() {
		// The footer shows when pull-load is on and either gone mode is off or a load is running;
		// in gone mode with no load, it is hidden.
		boolean show = mEnablePullLoad && (!mFooterGone || mPullLoading);
		mFooterContent.setVisibility(show ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mPullLoading ? View.GONE : View.VISIBLE);
		// The ready hint appears once the pull passes 50 px, matching the release threshold.
		mFooterHint.setText(mFooterPull > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Ignored while pull-load is off or a load is already running, so repeated pulls or clicks
		// call onLoadMore once per load.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			updateFooter();
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Resets the swipe state and finds the row under the finger; an open menu on any other
			// row closes.
			mLastY = ev.getRawY();
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// pointToPosition gives an adapter position, so subtracting the first visible position
			// gives the child index. With no row under the finger the index is negative and
			// getChildAt returns null.
			View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			if (mTouchView != null && mTouchView != row) {
				mTouchView.scrollTo(0, 0);
			}
			mTouchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
			mSwipeStart = mTouchView != null ? mTouchView.getScrollX() : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A swipe starts only on a menu row, with horizontal travel past the slop that also
			// exceeds vertical travel. For example, dx -20 and dy 5 with a slop of 8 starts one.
			if (!mSwiping && mTouchView != null && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				// 横向滑动：取消列表自身的点击和滚动，由该行露出菜单
				mSwiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				// Dragging left makes dx negative and raises scrollX. Starting from 0, dx -40
				// scrolls the row 40 px; swipe clamps this to the menu width.
				mTouchView.swipe(mSwipeStart - (int) dx);
				// Returning true keeps the ListView from scrolling while the row moves.
				return true;
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows only at the top of the list, when it is already open or the drag is
			// downward. The drag is divided by 1.8, so 90 px of finger travel adds 50 px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
				// Keeps the list pinned to the top while the header changes height.
				setSelection(0);
			} else if (mEnablePullLoad // 上拉：尾部平时不显示(onFooterRefreshGone)时高度为0排不进列表，最后一行露出即到底
					&& getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()
					&& (mFooterPull > 0 || deltaY < 0)) {
				// An upward drag (negative deltaY) adds to mFooterPull, so -90 px adds 50; a
				// downward drag subtracts, floored at 0.
				mFooterPull = Math.max(mFooterPull - deltaY / OFFSET_RADIO, 0);
				updateFooter();
			}
			break;
		// Any other action, including UP and CANCEL, is handled as a release.
		default:
			mLastY = -1;
			if (mSwiping) {
				mSwiping = false;
				// Snaps the row open or shut and consumes the release, so the list does not see
				// it.
				mTouchView.settle();
				return true;
			}
			// On release with the header open, a height past the content height starts one
			// refresh. The header then rests at content height while refreshing and collapses to 0
			// otherwise.
			if (headerHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing && headerHeight() > mHeaderContent.getHeight()) {
					mPullRefreshing = true;
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				setHeaderHeight(mPullRefreshing ? mHeaderContent.getHeight() : 0);
			}
			// A release past 50 px of footer pull starts loading; the pull is then cleared for the
			// next gesture.
			if (mFooterPull > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			mFooterPull = 0;
			updateFooter();
			break;
		}
		// Events that are not swipes still reach ListView, so normal scrolling and clicks work.
		return super.onTouchEvent(ev);
	}

	/**
	 * 一行：左边是原来的行，右边是它的菜单，横向滚动露出菜单
	 */
	class SwipeMenuLayout extends ViewGroup {
		View content;
		LinearLayout menuView;
		/**
		 * Adapter position of the wrapped item, rewritten on every getView because layouts are
		 * recycled.
		 */
		int position;

		SwipeMenuLayout(View content, final SwipeMenu menu) {
			super(content.getContext());
			this.content = content;
			menuView = new LinearLayout(getContext());
			// One TextView per menu item in order; index is captured so the click reports which
			// item was tapped.
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView tv = new TextView(getContext());
				tv.setGravity(Gravity.CENTER);
				tv.setBackground(item.getBackground());
				tv.setText(item.getTitle());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				tv.setTextColor(item.getTitleColor());
				final int index = i;
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the menu before reporting the click.
						scrollTo(0, 0);
						if (mOnMenuItemClickListener != null) {
							// Adds the header count so the position matches ListView positions:
							// with only the built-in header, item 0 reports 1.
							mOnMenuItemClickListener.onMenuItemClick(position + getHeaderViewsCount(), menu, index);
						}
					}
				});
				menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			// Content comes first and the menu second; onLayout places the menu just right of the
			// content, outside the row until it is scrolled in.
			addView(content);
			addView(menuView);
		}

		void swipe(int offset) {
			// Clamps to the range 0 through the menu width. With a 120 px menu, offset 150 scrolls
			// 120, and negative offsets close the row.
			scrollTo(Math.max(0, Math.min(offset, menuView.getMeasuredWidth())), 0);
		}

		// 松手时露出一半以上则打开，否则合上
		void settle() {
			// With a 120 px menu, scrollX 70 opens fully (140 > 120) and scrollX 50 closes.
			swipe(getScrollX() * 2 > menuView.getMeasuredWidth() ? menuView.getMeasuredWidth() : 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Content is measured at full width with an unspecified height; that height then fixes
			// the row height and the menu's exact height.
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// The row's width is only the given width, so the menu lies outside the visible area.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			content.layout(0, 0, width, content.getMeasuredHeight());
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), getMeasuredHeight());
		}
	}

	/**
	 * 把原适配器的每行包进SwipeMenuLayout，菜单由SwipeMenuCreator生成
	 */
	class SwipeMenuAdapter implements ListAdapter {
		ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views come from this adapter as SwipeMenuLayouts, and their inner content
			// is passed to the wrapped adapter for reuse.
			SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
			View content = mAdapter.getView(position, layout != null ? layout.content : null, parent);
			// A new wrapper, with a freshly created menu, is built when there is nothing to
			// recycle or the wrapped adapter returned a different view.
			if (layout == null || layout.content != content) {
				SwipeMenu menu = new SwipeMenu();
				mMenuCreator.create(menu);
				layout = new SwipeMenuLayout(content, menu);
			}
			// Position and scroll are reset on every bind, so a recycled row never shows another
			// row's open menu.
			layout.position = position;
			layout.scrollTo(0, 0);
			return layout;
		}

		/**
		 * The remaining methods delegate unchanged, so counts, ids, view types and observers match
		 * the wrapped adapter.
		 */
		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * onRefresh fires on a release past the header threshold, and onLoadMore on a footer click or
	 * pull; the caller ends them with stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnMenuItemClickListener {
		/**
		 * position includes header views; index is the item's order in the SwipeMenu.
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
