/*
 * Groups statistics entry points as static methods on a class that cannot be instantiated, with
 * StatisticKey holding the event key names passed as key.
 */
package com.yt.payee.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 统计
 */
public class StatisiticUtil {

    private final static String TAG = "StatisiticUtil";
    private final static boolean IS_STATISTICS = true;

    /**
     * Interface fields are implicitly public static final, so APP_LOGIN is a constant.
     */
    public interface StatisticKey {
        /**
         * 登录
         */
        String APP_LOGIN = "app_login";
    }


    /**
     * 统计
     */
    public static void functionStatistics(Context mContext, String key) {
    }

    public static void functionStatisticsByOne(Context mContext, String key, String label) {
    }

    /**
     * 页面统计
     */
    public static void onResume(Context mContext, String mPageName) {
        // Any exception here is logged under TAG instead of reaching the caller.
        try {
            TextUtils.isEmpty(mPageName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void onPause(Context mContext, String mPageName) {
        // Behaves the same as onResume, logging any exception under TAG.
        try {
            TextUtils.isEmpty(mPageName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private StatisiticUtil() {

    }
}
