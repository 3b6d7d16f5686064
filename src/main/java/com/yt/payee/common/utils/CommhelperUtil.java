/*
 * Static helpers used across the app: they start the welcome and main screens, read network state,
 * the package version and telephony identifiers, resolve a folder on external storage, and
 * validate, format and compare strings. The only state shared between calls is the application
 * context that the telephony getters read, so the helpers can be called in any order. Two helpers
 * cast a context to Activity, addIndicators and startTabActivity, so they need an activity rather
 * than an application context.
 */
package com.yt.payee.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yt.payee.R;
import com.yt.payee.view.ApplicationApp;
import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.login.WelcomeActivity;

import java.io.File;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 系统公共工具类
 */
public class CommhelperUtil {
    /**
     * 打开欢迎界面 二次登陆
     */
    public static void startWelcomeActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开首页Activity
     */
    public static void startFrameActivity(Context context) {
        Intent intent = new Intent(context, FrameActivity.class);
        context.startActivity(intent);
    }


    /**
     * 判断是否联网
     *
     * @param context 上下文
     * @return true 联网
     * false 未联网
     */
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come first; otherwise the result is that network's isAvailable flag.
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        return null != info && info.isAvailable();
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        // Any lookup failure is swallowed and 0 is returned.
        int versionCode = 0;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        // Any lookup failure is swallowed and an empty string is returned.
        String versionName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * Rounds half up to scale decimals, then prints via double, so trailing zeros drop: 2.5f
     * with scale 2 gives "2.5", and 3.14159f gives "3.14".
     */
    public static String getDouble(int scale, float value) {
        BigDecimal bd = new BigDecimal(value);
        BigDecimal bd1 = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        double tmDouble = bd1.doubleValue();
        return tmDouble + "";
    }

    /**
     * 设置指示器数目
     *
     * @param maxRows 要显示的指示器个数
     */
    public static void addIndicators(RadioGroup radioGroup, int maxRows) {
        if (maxRows == 1) return; /* 如果只要显示显示1个图片 都不显示指示器 */
        // The radio group's context is cast to Activity, so the group must sit in an activity.
        LayoutInflater layoutInflator = (LayoutInflater) ((Activity) radioGroup.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each pass inflates a fresh button and inserts it at index i, so buttons keep creation
        // order; afterwards the first child is toggled so the first indicator starts checked.
        for (int i = 0; i < maxRows; i++) {
            RadioButton mRadioButton = (RadioButton) layoutInflator.inflate(R.layout.user_guide_rbtn, null);
            radioGroup.addView(mRadioButton, i);
        }
        ((RadioButton) radioGroup.getChildAt(0)).toggle();
    }


    /**
     * SD卡路径
     *
     * @return SD卡路径
     */
    public static String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        String sdDir = null;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();// 获取根目录
        }
        // Null means external storage is not mounted, and callers such as getAppPath pass that
        // null on.
        return sdDir;
    }

    /**
     * 应用程序保存文件路径
     *
     * @return SD卡的绝对路径
     */
    public static String getAppPath() {
        // Returns null when no storage is mounted, otherwise the Aixuexi folder under the storage
        // root. mkdir creates only that last level and its result is ignored, so the returned path
        // may not exist if creation fails.
        String path = getSDPath();
        if (path != null) {
            path += File.separatorChar + "Aixuexi"; // 所有的资源文件保存在Aixuexi目录下
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        return path;
    }

    /**
     * 是否是手机号码
     */
    public static boolean isMobleNumber(String str) {
        boolean flag = false;
        try {
            // Checks only that the trimmed length is 11 and that the text starts with 1; a null
            // input throws inside the try and yields false.
            if (str.trim().length() == 11 && str.startsWith("1")) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean isNumber(String str) {
        // The * quantifier lets the empty string match, so "" returns true, while any non-digit
        // character makes the result false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 获取Imsi 如果为空 返回 123456, 伪装Imsi
     */
    public static String getImsi() {
        // ApplicationApp.context must already be set when this runs.
        TelephonyManager mTelephonyMgr = (TelephonyManager) ApplicationApp.context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        if (TextUtils.isEmpty(imsi)) {
            imsi = "123456";
        }
        return imsi;
    }

    /**
     * 获取手机IMEI码
     */
    public static String getImei() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) ApplicationApp.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike getImsi there is no fallback, so the raw device id is returned as is, possibly
        // null.
        String imei = mTelephonyMgr.getDeviceId();

        return imei;
    }

    /**
     * 生成随机数
     *
     * @param pwd_len <p/>
     *                生成的密码的总长度
     * @return 密码的字符串
     */
    public static String genRandomNum(int pwd_len) {
        //随机数范围为0-35，只有落在数字数组下标内的值才会被采用
        final int maxNum = 36;
        int i; //生成的随机数
        int count = 0; //生成的密码的长度
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        StringBuffer pwd = new StringBuffer("");
        Random r = new SecureRandom();
        // Each draw falls in 0..35 and only 0..9 is kept, so about 10 of every 36 draws add a
        // digit. The loop runs until pwd_len digits exist, and a zero or negative length returns
        // an empty string.
        while (count < pwd_len) {
            //生成随机数，取绝对值，防止生成负数，
            i = Math.abs(r.nextInt(maxNum)); //生成的数最大为36-1
            if (i >= 0 && i < digits.length) {
                pwd.append(digits[i]);
                count++;
            }
        }
        return pwd.toString();
    }

    /**
     * 程序退出
     */
    public static void exitActivity(Activity activity) {
        // finish is requested first, then System.exit(0) ends the whole process, so no code after
        // this call runs.
        activity.finish();
        System.exit(0);
    }

    /**
     * 比较版本号
     *
     * @return a 比 b 新时返回 true
     */
    public static boolean compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped. Parts are compared as numbers pair by pair:
        // "1.10" against "1.9" is true because 10 > 9.
        String v1[] = a.split("\\.");
        String v2[] = b.split("\\.");
        int len1 = v1.length;
        int len2 = v2.length;
        boolean compare = true;
        int i = 0, j = 0;
        for (; i < len1 && j < len2; ++i, ++j) {
            try {
                /* A > B */
                if (Integer.parseInt(v1[i]) > Integer.parseInt(v2[j])) {
                    return true;
                       /* A < B */
                } else if (Integer.parseInt(v1[i]) < Integer.parseInt(v2[j])) {
                    return false;
                }
            } catch (Exception e) {
                // A non-numeric part in either string ends the comparison with false.
                return false;
            }
        }
        // All shared parts were equal, so a is newer only if it has extra parts: "1.0.1" against
        // "1.0" is true, while "1.0" against "1.0.0" and equal strings are false.
        if (len1 > i) {
            compare = true;
        } else {
            compare = false;
        }
        return compare;
    }


    /**
     * 启动主界面到指定页面
     *
     * @param tabIndex 指定页面索引
     */
    public static void startTabActivity(Context context, int tabIndex) {
        Intent intent = new Intent(context, FrameActivity.class);
        // The tab index travels as the TAB_INDEX extra. After starting, the caller is cast to
        // Activity and finished, so an application context here throws ClassCastException.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TAB_INDEX", tabIndex);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

}
