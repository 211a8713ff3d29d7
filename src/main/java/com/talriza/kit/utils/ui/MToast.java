/*
 * A Toast with a custom layout holding a text and an animated picture, which can play a raw sound
 * when shown. Every static show overload fills in defaults and ends in the nine-argument one. That
 * overload builds the toast and its view but does not display it, so the caller must call show()
 * on the result. The instance show displays the toast and starts the sound when sound is enabled.
 */
package com.talriza.kit.utils.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talriza.kit.R;
import com.talriza.kit.utils.media.AnimotionView;

public class MToast extends Toast {

    /**
     * Created from a raw resource for every toast, even silent ones; set to null once a playback
     * completes, after which show plays nothing.
     */
    private MediaPlayer mPlayer;
    private boolean isSound = false;

    public MToast(Context context) {
        // Sound is off by default, but mstrc_music_worn is still loaded.
        this(context, false, R.raw.mstrc_music_worn);

    }

    public MToast(Context context, boolean isSound) {
        this(context, isSound, R.raw.mstrc_music_worn);
    }

    public MToast(Context context, int soundID) {
        // Passing a sound ID turns sound on.
        this(context, true, soundID);
    }

    public MToast(Context context, boolean isSound, int soundID) {
        super(context);
        inti(context, isSound, soundID);
    }


    private void inti(Context context, boolean isSound, int soundID) {
        this.isSound = isSound;
        // MediaPlayer.create returns a prepared player, so show can call start directly.
        mPlayer = MediaPlayer.create(context, soundID);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is released after its first playback completes, so later shows are
                // silent.
                mp.stop();
                mp.release();
                mPlayer = null;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (isSound && mPlayer != null) {
            mPlayer.start();
        }
    }

    public void setIsSound(boolean isSound) {
        this.isSound = isSound;
    }

    public static MToast show(Context context, CharSequence text,
                              boolean isSound) {
        // Defaults are the baseui_mtoast layout, the av_left animation view, the tv_msg text view,
        // the info_pop_left animation and a long duration.
        return show(context, text, R.layout.baseui_mtoast, R.id.av_left,
                R.id.tv_msg, R.anim.info_pop_left, isSound, Toast.LENGTH_LONG);

    }

    public static MToast show(Context context, CharSequence text,
                              boolean isSound, int animID) {
        return show(context, text, R.layout.baseui_mtoast, R.id.av_left,
                R.id.tv_msg, animID, isSound, Toast.LENGTH_LONG);
    }

    public static MToast show(Context ctx, CharSequence text, int animID,
                              int soundID) {
        return show(ctx, text, R.layout.baseui_mtoast, R.id.av_left,
                R.id.tv_msg, animID, true, soundID, Toast.LENGTH_LONG);
    }

    public static MToast show(Context ctx, CharSequence text, boolean isSound,
                              int animID, int type) {
        return show(ctx, text, R.layout.baseui_mtoast, R.id.av_left,
                R.id.tv_msg, animID, isSound, type);
    }

    public static MToast show(Context ctx, CharSequence text, int layout,
                              int ainmvID, int tvID, int animID, boolean isSound) {
        // Unlike the shorter overloads, this one uses Toast.LENGTH_SHORT.
        return show(ctx, text, layout, ainmvID, tvID, animID, isSound,
                Toast.LENGTH_SHORT);

    }

    public static MToast show(Context ctx, CharSequence text, int layout,
                              int ainmvID, int tvID, int animID, boolean isSound, int type) {
        return show(ctx, text, layout, ainmvID, tvID, animID, isSound,
                R.raw.mstrc_music_worn, type);

    }

    public static MToast show(Context ctx, CharSequence text, int layout,
                              int ainmvID, int tvID, int animID, boolean isSound, int soundID,
                              int type) {
        // The layout must hold an AnimotionView at ainmvID and a TextView at tvID. The animation
        // starts as soon as the view is built, before the toast appears.
        MToast result = new MToast(ctx, isSound, soundID);
        LayoutInflater inflate = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        View v = inflate.inflate(layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);

        TextView tv = (TextView) v.findViewById(tvID);
        AnimotionView av = (AnimotionView) v.findViewById(ainmvID);
        av.setPictureAnimotion(animID);
        av.start();
        tv.setText(text);
        result.setView(v);
        result.setDuration(type);
        // Places the toast at the bottom, raised 85 dp; with a density of 2.0 the offset is 170
        // pixels.
        result.setGravity(Gravity.BOTTOM, 0, (int) (85 * dm.density));
        return result;
    }

}
