/*
 * Vertical container that adds pull-to-refresh at the top and load-more at the bottom of its list
 * or ScrollView child. All movement comes from one value, the header's top margin. It rests at
 * minus the header height, rises toward 0 on a pull down, and drops below its rest value on a pull
 * up, which pushes the content up to reveal the footer. onInterceptTouchEvent takes over a drag
 * once the child is at an edge, onTouchEvent moves the margin and decides on release, and the host
 * must call the matching complete method to reset.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talriza.kit.R;

/**
 * 下拉刷新、上拉加载更多的容器：头部(refresh_header)、布局里的一个列表或ScrollView、尾部(refresh_footer)。
 * 列表在顶部时下拉、在底部时上拉，拉够头部(尾部)的高度松手即回调监听，完成后调用onXXXRefreshComplete收起。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Header and footer each go from PULL_TO_REFRESH to RELEASE_TO_REFRESH while dragging, then
	 * stay REFRESHING until their complete call.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * PULL_UP and PULL_DOWN record which edge the current drag started from; only
	 * isRefreshViewScroll sets them.
	 */
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;

	/**
	 * Raw screen Y of the last handled event, so deltas stay correct while this view's content
	 * moves under the finger.
	 */
	private int lastY;
	private View headerView, footerView;
	private AdapterView<?> adapterView;
	private ScrollView scrollView;
	private int headerHeight, footerHeight;
	private ImageView headerImage, footerImage;
	private TextView headerText, footerText;
	private ProgressBar headerProgress, footerProgress;
	private int headerState = PULL_TO_REFRESH, footerState = PULL_TO_REFRESH;
	/**
	 * Starts at 0, the same value as PULL_UP, until the first drag is taken over.
	 */
	private int pullState;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs from the constructor, before the XML children are added, so the header is placed above
	 * them at index 0.
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		// Measured unconstrained because nothing is laid out yet; this height is used for all
		// later margin math.
		headerHeight = measureHeight(headerView);
		// 头部用负的上边距藏在顶上
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are added, so the footer becomes the last child, below the
		// content.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		footerHeight = measureHeight(footerView);
		// 尾部在占满本视图的内容之下，上拉时才露出
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		// If there are several list or scroll children, the last one of each kind is kept.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>)
				adapterView = (AdapterView<?>) view;
			else if (view instanceof ScrollView)
				scrollView = (ScrollView) view;
		}
	}

	private int measureHeight(View view) {
		// UNSPECIFIED lets the view report its natural height, whatever its parent allows.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only records the start point; the child still receives the down event.
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the child from this move on; the check has
			// already set pullState.
			if (isRefreshViewScroll(y - lastY))
				return true;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The delta is measured from the previous event, so the margin advances step by step.
			int deltaY = y - lastY;
			if (pullState == PULL_DOWN)
				headerPrepareToRefresh(deltaY);
			else if (pullState == PULL_UP)
				footerPrepareToRefresh(deltaY);
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Thresholds on release: a pull down needs margin ≥ 0, and a pull up needs |margin| ≥
			// header + footer. With heights 80 and 60, a pull down refreshes at 0 and a pull up at
			// -140; otherwise the margin snaps back to -80.
			int topMargin = getHeaderTopMargin();
			if (pullState == PULL_DOWN) {
				if (topMargin >= 0)
					headerRefreshing();
				else
					setHeaderTopMargin(-headerHeight);
			} else if (pullState == PULL_UP) {
				if (Math.abs(topMargin) >= headerHeight + footerHeight)
					footerRefreshing();
				else
					setHeaderTopMargin(-headerHeight);
			}
			break;
		}
		// Always true, so this view keeps receiving the rest of any gesture that reaches it.
		return true;
	}

	/** 内容已到顶而下拉，或已到底而上拉时，由本视图接管 */
	private boolean isRefreshViewScroll(int deltaY) {
		// A drag is ignored while either end is refreshing, and zero motion is ignored because it
		// has no direction.
		if (headerState == REFRESHING || footerState == REFRESHING || deltaY == 0)
			return false;
		if (adapterView != null) {
			if (deltaY > 0) {
				// At the top when the first visible item is position 0 and its top is not above
				// the list's top padding.
				View child = adapterView.getChildAt(0);
				// An empty list has no children, so it allows a pull in neither direction.
				if (child == null)
					return false;
				if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() >= adapterView.getPaddingTop()) {
					pullState = PULL_DOWN;
					return true;
				}
			} else {
				View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (last == null)
					return false;
				// At the bottom when the last child ends within the list and it is the last
				// adapter item; a short list that fits on screen passes both the top and bottom
				// checks.
				if (last.getBottom() <= adapterView.getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
					pullState = PULL_UP;
					return true;
				}
			}
		}
		// Reached only if the list checks did not return, so a ScrollView is also checked when
		// both kinds are present.
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			// A ScrollView is at the top when scrollY is 0, and at the bottom when its content
			// height is at most its visible height plus scrollY.
			if (deltaY > 0 && scrollView.getScrollY() == 0) {
				pullState = PULL_DOWN;
				return true;
			} else if (deltaY < 0 && child != null
					&& child.getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY()) {
				pullState = PULL_UP;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changeHeaderTopMargin(deltaY);
		// Labels change only when the threshold is crossed; checking the current state avoids
		// resetting resources on every move.
		if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			headerState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && headerState != PULL_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			headerState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changeHeaderTopMargin(deltaY);
		// The footer is fully shown once |margin| reaches header + footer, e.g. 140 with heights
		// 80 and 60; its arrow images are the reverse of the header's.
		if (Math.abs(newTopMargin) >= headerHeight + footerHeight && footerState != RELEASE_TO_REFRESH) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
			footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			footerState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < headerHeight + footerHeight && footerState != PULL_TO_REFRESH) {
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
			footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			footerState = PULL_TO_REFRESH;
		}
	}

	/** 拉动距离的一半移动头部的上边距，下拉不超过头部高度、上拉不超过尾部高度太多 */
	private int changeHeaderTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		// Half the finger distance gives drag resistance: moving 40 px shifts the margin by 20.
		int newTopMargin = (int) (params.topMargin + deltaY * 0.5f);
		// While pulling up, moving back down cannot raise the margin above -header, so the header
		// never appears during a pull up.
		if (deltaY > 0 && pullState == PULL_UP && newTopMargin > -headerHeight)
			newTopMargin = -headerHeight;
		// Likewise, while pulling down, moving back up cannot drop the margin below -header, so
		// the content does not slide past its rest position.
		if (deltaY < 0 && pullState == PULL_DOWN && newTopMargin < -headerHeight)
			newTopMargin = -headerHeight;
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void headerRefreshing() {
		// The state becomes REFRESHING first, so isRefreshViewScroll rejects new drags, including
		// any during the listener call.
		headerState = REFRESHING;
		// A margin of 0 keeps exactly the whole header in view while loading.
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		// Without a listener, the header stays refreshing until onHeaderRefreshComplete is called.
		if (onHeaderRefreshListener != null)
			onHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		footerState = REFRESHING;
		// -(header + footer) keeps the footer fully in view, e.g. -140 with heights 80 and 60.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerImage.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (onFooterRefreshListener != null)
			onFooterRefreshListener.onFooterRefresh(this);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		// setLayoutParams requests a new layout, which is what actually moves the children;
		// invalidate only redraws.
		headerView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	/** 头部刷新完成，收起头部 */
	public void onHeaderRefreshComplete() {
		// Returns to the rest margin and resets the state, so new drags are accepted again.
		setHeaderTopMargin(-headerHeight);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerState = PULL_TO_REFRESH;
	}

	/** 加载更多完成，收起尾部 */
	public void onFooterRefreshComplete() {
		// Returns to the rest margin and resets the footer's state, so new pull-ups are accepted
		// again.
		setHeaderTopMargin(-headerHeight);
		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}

	/** 加载更多出错，收起尾部 */
	public void onFooterRefreshGone() {
		// Does the same reset as completion; nothing else is shown for the error.
		onFooterRefreshComplete();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		onHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		onFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * Called on the UI thread from a touch release, once for each pull down that reaches the
	 * threshold.
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * Called on the UI thread from a touch release, once for each pull up that reaches the
	 * threshold.
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
