/*
 * Vertical wheel that draws the current item on a highlight band with neighbours above and below.
 * Touch moves go to doScroll, which keeps the offset within about half an item and switches the
 * current item as rows cross the middle. On release, the animation Runnable replays a fling
 * through the same doScroll and then settles the offset to zero. Changing listeners fire on each
 * item switch, and scrolling listeners fire at the start and end of a gesture.
 */
package com.talriza.kit.utils.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项和上下各两项，拖动、甩动或setCurrentItem换当前项
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	/** 当前项离中线的偏移(像素)，拖动时在半项之内 */
	private int scrollingOffset = 0;
	private boolean isScrolling = false;
	private int itemHeight;
	private float lastY;
	private int lastScrollY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint valPaint = new Paint();
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int minFling;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Rows are 36dp tall with 18dp text, scaled by screen density.
		itemHeight = (int) (36 * density);
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		valPaint.setColor(0x3300A0E0);
		scroller = new Scroller(context);
		minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 项数变少时当前项落回最后一项
		setCurrentItem(currentItem);
		// A new adapter can have a longer maximum label, so the width is measured again.
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Needs an adapter. An empty one gives min(index, -1), which the outer max turns into 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Listeners hear only real changes, but a redraw is always requested.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 2 : adapter.getMaximumLength();
		// Digit width times label length, plus one row height as padding; the height fits five
		// rows.
		int width = (int) (paint.measureText("0") * length) + itemHeight;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int center = getHeight() / 2;
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, valPaint);
		if (adapter == null) {
			return;
		}
		// ascent is negative, so subtracting half of ascent plus descent centres the glyphs on the
		// middle line; the offset shifts every row together.
		float baseline = center + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
		// Runs from -3 to 3, one row past the two visible on each side, so a row sliding in during
		// a drag is drawn too.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : 0xFF999999);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, baseline + i * itemHeight, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// A touch stops any running fling or settle at once.
			scroller.forceFinished(true);
			removeCallbacks(animation);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			int delta = (int) (event.getY() - lastY);
			// Only the whole pixels are taken, so the remainder carries over. If lastY is 100 and
			// y is 103.7, the delta is 3, lastY becomes 103, and 0.7 counts next time.
			lastY += delta;
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A tap with no move neither flings nor settles.
			if (isScrolling) {
				// The fling starts at 0, so the frame deltas are measured from there.
				lastScrollY = 0;
				if (Math.abs(velocity) > minFling) {
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				}
				animation.run();
			}
			break;
		}
		return true;
	}

	/** 移动delta像素，过了半项就换当前项；两头不再往外移 */
	private void doScroll(int delta) {
		// With itemHeight 100, offset 50 plus delta 110 makes 160, which rounds to 2 items. pos
		// becomes current-2 and the offset drops to -40. At either end the outward offset is reset
		// to 0.
		scrollingOffset += delta;
		int count = Math.round(scrollingOffset / (float) itemHeight);
		int pos = Math.max(0, Math.min(currentItem - count, adapter.getItemsCount() - 1));
		scrollingOffset -= (currentItem - pos) * itemHeight;
		setCurrentItem(pos);
		if (pos == 0 && scrollingOffset > 0 || pos == adapter.getItemsCount() - 1 && scrollingOffset < 0) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/** 甩动，然后把当前项对正中线，停下时通知 */
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			// Fling frames feed their pixel deltas into doScroll about every 16 ms.
			if (scroller.computeScrollOffset()) {
				doScroll(scroller.getCurrY() - lastScrollY);
				lastScrollY = scroller.getCurrY();
				postDelayed(this, 16);
			} else if (scrollingOffset != 0) {
				lastScrollY = 0;
				// Scrolls by minus the offset over 200 ms, so the deltas bring it to exactly zero,
				// for example +40 for an offset of -40.
				scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
				postDelayed(this, 16);
			} else {
				isScrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(WheelView.this);
				}
			}
		}
	};
}
