/*
 * Writes debug output to Android Log at a chosen level, or to standard output for the o level,
 * through two private out methods that every public helper calls. Each of those calls first checks
 * the ISLOG flag in the Talriza singleton's config, so nothing is written while that flag is off.
 * Single-argument helpers use an empty tag. Further helpers dump a map entry by entry and print
 * the current thread's stack.
 */
package com.talriza.kit.utils.util;

import android.util.Log;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;

import java.util.Iterator;
import java.util.Map;

/**
 * 调试输出
 *
 */
public class Out {


    /**
     * The first five constants map to Log.i, d, w, v and e, and o prints to standard output.
     */
    public enum TAG {
        i,
        d,
        w,
        v,
        e,
        o
    }

    private static void out(TAG type, String tag, String msg) {
        // Values that MTextUtils.isEmpty treats as empty are replaced by an empty string before
        // the log call.
        msg = MTextUtils.isEmpty(msg) ? "" : msg;
        tag = MTextUtils.isEmpty(tag) ? "" : tag;
        // The flag is read on every call, so each message follows the flag's current value.
        if (!Talriza.getInstance().config.getConfig(KitConfig.CONFIG.ISLOG))
            return;
        switch (type) {
            case i:
                Log.i(tag, msg);
                break;
            case d:
                Log.d(tag, msg);
                break;
            case w:
                Log.w(tag, msg);
                break;
            case v:
                Log.v(tag, msg);
                break;
            case e:
                Log.e(tag, msg);
                break;
            case o:
                System.out.println(tag + "," + msg);
                break;

            default:
                break;
        }
    }

    /**
     * Unlike the three-argument form, tag and message are passed on unchanged, and the o case
     * prints them without the throwable.
     */
    private static void out(TAG type, String tag, String msg, Throwable tr) {
        if (!Talriza.getInstance().config.getConfig(KitConfig.CONFIG.ISLOG))
            return;
        switch (type) {
            case i:
                Log.i(tag, msg, tr);
                break;
            case d:
                Log.d(tag, msg, tr);
                break;
            case w:
                Log.w(tag, msg, tr);
                break;
            case v:
                Log.v(tag, msg, tr);
                break;
            case e:
                Log.e(tag, msg, tr);
                break;
            case o:
                System.out.println(tag + "," + msg);
                break;

            default:
                break;
        }
    }

    /**
     * Returns the class name of the last frame in the current thread's stack, the bottom frame
     * where the thread began, after logging every frame at verbose level under the StackTrace tag.
     */
    public static String StackPrint() {
        Map<Thread, StackTraceElement[]> maps = Thread.getAllStackTraces();
        StackTraceElement[] es = maps.get(Thread.currentThread());
        int len =  es.length;
        StackTraceElement se = es[len - 1];
        String cls = se.getClassName();
        for (StackTraceElement e : es) {
            v("StackTrace", ">>" + e.getClassName() + "." + e.getMethodName());
        }
        return cls;
    }

    public String deTag = "OUT";

    public static void i(String info) {
        out(TAG.i, "", info);
    }

    public static void w(String info) {
        out(TAG.w, "", info);
    }

    public static void v(String info) {
        out(TAG.v, "", info);
    }

    public static void e(String info) {
        out(TAG.e, "", info);
    }

    public static void e(String tag, String text, Throwable tr) {
        out(TAG.e, tag, text, tr);
    }

    public static void o(String info) {
        out(TAG.o, "", info);
    }

    public static void d(String info) {
        out(TAG.d, "", info);
    }

    public static void d(String tag, String text) {
        out(TAG.d, tag, text);
    }

    /**
     * Logs a header under tag, then one debug line per entry with the key as tag. Appending ""
     * turns a null key or value into the text "null".
     */
    public static void d(String tag, Map<String, String> map) {
        Out.d(tag, "map values:");
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            Out.d(key + "", val + "");
        }
    }

    public static void i(String tag, String text) {
        out(TAG.i, tag, text);
    }

    public static void w(String tag, String text) {
        out(TAG.w, tag, text);
    }

    public static void v(String tag, String text) {
        out(TAG.v, tag, text);
    }

    public static void e(String tag, String text) {
        out(TAG.e, tag, text);
    }

    public static void o(String tag, String text) {
        out(TAG.o, tag, text);
    }
}
