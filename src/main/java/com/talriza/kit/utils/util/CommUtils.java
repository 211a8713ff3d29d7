/*
 * Static helpers read the installed app's own version from PackageManager, compare it with a
 * version code the caller supplies, and relaunch the app's launch activity. The comparison logs
 * both versions through Out, and the String overload parses its code before delegating to the int
 * version.
 */
package com.talriza.kit.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CommUtils {


    /**
     * 重启
     *
     * @param act
     */
    public static void restart(Activity act) {
        // Resolves the launcher intent of this same package, so the restart returns to the app's
        // entry activity.
        Context context = act.getBaseContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above the launch activity if it is
        // already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(intent);
    }

    /**
     * 是否有新版本{返回false没有新版本}
     *
     * @param ctx         上下文
     * @param version
     * @param versionCode
     */
    public static boolean isFindNewVersion(Context ctx, String version, int versionCode) {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info;
        boolean isFound = false;
        try {
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
            String appVersion = info.versionName; // 版本
            int currentVersionCode = info.versionCode;
            Out.d("CommUtils appVersion", appVersion);
            Out.d("CommUtils currentVersionCode", currentVersionCode + "");
            Out.d("CommUtils netVersion", version);
            Out.d("CommUtils netVersionCode", versionCode + "");
            // Only version codes decide the result, and the version name strings are just logged.
            // With installed code 5 and given code 6 the result is true; with 6 and 6 it is false.
            if (currentVersionCode < versionCode) {
                isFound = true;
            } else {
                isFound = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return isFound;
        }
        return isFound;
    }

    /**
     * APP 版本号     [ 整数 ]
     */
    public static int gerVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode; // 版本
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * APP 版本名称 [ 字符串 ]
     */
    public static String gerVersionName(Context context) {
        // Stays null when the package lookup fails.
        String versionName = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName; // 版本
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 是否有新版本{返回false没有新版本}
     *
     * @param ctx         上下文
     * @param version
     * @param versionCode
     */
    public static boolean isFindNewVersion(Context ctx, String version, String versionCode) {

        // Integer.parseInt turns "12" into 12, but text such as "1.2" throws NumberFormatException
        // out to the caller.
        return isFindNewVersion(ctx, version, Integer.parseInt(versionCode));
    }
}
