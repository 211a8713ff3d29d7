/*
 * Shows a list of page views in a ViewPager with a row of dot indicators, and can advance the
 * pages by itself on a timer. Pages come in through setPages, addPage or the image helpers, and
 * each of these calls refresh to rebuild the dots, tag every page with its index and install a
 * fresh adapter. startPlay runs a background loop that sleeps playInterval milliseconds and then
 * posts PLAY to a Handler, so the page change happens on the handler's thread. stopPlay clears
 * isContinue and interrupts the loop. Taps on a page go to an optional OnPageClickListner along
 * with the page index.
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
 * The HandlerLeak lint is silenced because MHanlder is a non-static inner class that holds a
 * reference to this view.
 */
@SuppressLint("HandlerLeak")
public class OtherBannerPager extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    OtherCustomViewPager viewPager;
    ImageView[] imageViews;

    ViewGroup group;
    ImageView imageView;

    /**
     * setPages stores the caller's list itself, so later addPage calls add to that same list.
     */
    ArrayList<View> pages = new ArrayList<>();


    OnPageClickListner onPageClickListner = null;

    /**
     * Index of the page the auto-play last moved to. Only setCurrentItem changes it; swiping by
     * hand leaves it as it was, so the next tick advances from the last auto-played index.
     */
    int nowPage = 0;
    MHanlder hanlder = new MHanlder();
    Thread playThread = null;
    /**
     * The play loop reads this flag before each sleep. stopPlay sets it to false and startPlay
     * sets it back to true.
     */
    private boolean isContinue = true;

    /**
     * In milliseconds. The loop reads it on every pass, so a change takes effect from the next
     * sleep.
     */
    public long playInterval = 5000;
    boolean islog = false;

    /**
     * The loop sends this after an interrupt, but the handler acts only on PLAY, so the message
     * falls into the default branch and is ignored.
     */
    public static final int PLAYFAIL = -1;
    public static final int PLAY = 0;

    public void setLog(boolean islog) {
        this.islog = islog;
    }

    private Context context;

    public OtherBannerPager(Context context) {
        super(context);

        // In the layout editor preview nothing is inflated and no thread is created, so the view
        // fields stay null.
        if (!isInEditMode()) {
            initView(context, null);
        }

    }

    public OtherBannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initView(context, attrs);
        }

    }


    public OtherBannerPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            initView(context, attrs);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.otherbannerpager,
                this);

        group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (OtherCustomViewPager) findViewById(R.id.viewPager);

        // The thread is only created here. startPlay is what starts it.
        playThread = new Thread(new PlayThread());

    }

    /**
     * 正向切换
     */
    private void setCurrentItem() {
        // Wraps round the pages. With 3 pages, nowPage goes 0 → 1 → 2 → 0. With no pages, size - 1
        // is -1, so nowPage is set to 0.
        if (nowPage >= 0 && nowPage < pages.size() - 1)
            ++nowPage;
        else if (nowPage >= pages.size() - 1)
            nowPage = 0;

        viewPager.setCurrentItem(nowPage);
    }

    public void startPlay( long playInterval) {
        this.playInterval = playInterval;
        startPlay();
    }

    public void startPlay() {
        // Does nothing while there are no pages.
        if (pages.size() >= 1) {
            isContinue = true;
            // If the loop is still alive, for example still inside the sleep it was in when
            // stopPlay interrupted it, resetting isContinue is enough to keep it running.
            if (!playThread.isAlive()) {
                // a finished thread cannot be started again
                if (playThread.getState() == Thread.State.TERMINATED)
                    playThread = new Thread(new PlayThread());
                // At this point the thread is always in the NEW state: either it was never
                // started, or it was just recreated.
                playThread.start();
            }
        }

    }

    public void stopPlay() {
        isContinue = false;
        // The interrupt wakes the sleep early. The catch posts PLAYFAIL, and the loop then ends
        // because isContinue is false.
        playThread.interrupt();
    }

    private void refresh() {
        // Builds one dot per page. The first dot is always drawn black, whichever page is showing.
        // The tag set on each page is the index that onClick reports.
        imageViews = new ImageView[pages.size()];
        group.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View view = pages.get(i);
            view.setTag(i);
            view.setOnClickListener(this);
            imageView = new ImageView(context);
            imageViews[i] = imageView;

            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_black);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_gery);
            }

            group.addView(imageView);
        }

        // Setting a new adapter makes the pager rebuild its pages from the current list.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Uses each page view itself as the item key. instantiateItem adds pages.get(position) and
     * returns it, and isViewFromObject matches by identity. saveState returns null, so there is no
     * adapter state to restore.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {

            // The default returns POSITION_UNCHANGED, so existing pages are never moved. Changes
            // to the list reach the pager through refresh installing a new adapter instead.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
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

        @Override
        public void finishUpdate(View container) {

        }

    }

    /**
     * Built in a field initializer with no Looper given, so messages run on the thread that
     * constructs the banner.
     */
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

                default:
                    break;
            }
        }
    }

    /**
     * Each pass sleeps, then posts PLAY. An interrupt posts PLAYFAIL instead, and the loop checks
     * isContinue again.
     */
    class PlayThread implements Runnable {

        @Override
        public void run() {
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

    public void setPages(ArrayList<View> pages) {
        this.pages = pages;
        refresh();
    }

    public OtherBannerPager addPage(View page) {
        pages.add(page);
        refresh();
        return this;
    }

    /**
     * Adds the view first, then starts the asynchronous image load into it, then rebuilds the
     * indicators and adapter.
     */
    public OtherBannerPager addPageImageView( ImageView view , String Url, Drawable drawable) {

        pages.add(view);
        loadimage(Url, view);
        refresh();
        return this;
    }

    private void loadimage(String mImageUrl, ImageView mImageView) {

        // All the listener callbacks are empty, so loading, failure and completion cause no extra
        // work here.
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }
        });
    }

    public OtherBannerPager addPageImageViewByUrl( String ImageUrl, Drawable drawable) {


        // Uses the context saved by initView, so the banner must have been built outside edit
        // mode.
        ImageView view=new ImageView(context);
       return  addPageImageView(view,ImageUrl,drawable);

    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Paints the selected dot black and every other dot grey. This depends on imageViews having
     * one entry per page, as refresh builds it.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[position].setBackgroundResource(R.drawable.frmt_guide_dot_black);
            if (position != i) {
                imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_gery);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (onPageClickListner != null) {
            // The tag holds the index that refresh gave this page.
            int pageNum = (Integer) v.getTag();
            onPageClickListner.onClick(v, pageNum);
        }

    }

    public long getPlayInterval() {
        return playInterval;
    }

    /**
     * Unlike startPlay(long), this only changes the delay. It does not start playback.
     */
    public void setPlayInterval(long playInterval) {
        this.playInterval = playInterval;
    }



    public interface OnPageClickListner {

        /**
         * 点击回调
         *
         * @param v
         * @param page
         */
        void onClick(View v, int page);
    }

    public void setOnPageClickListner(OnPageClickListner onPageClickListner) {
        this.onPageClickListner = onPageClickListner;
    }

}
