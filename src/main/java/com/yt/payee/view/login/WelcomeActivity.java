/*
 * Runs the first-run guide. It marks the guide as run, lets tablets rotate, picks a pair of page
 * layouts by screen ratio, inflates them into a ViewPager and sets up a matching row of indicator
 * dots. Swiping reports the page to onPageSelected, which moves the disabled (selected) dot;
 * tapping a dot reads its index tag and moves both the pager and the dot. currentIndex holds the
 * selected dot and must stay in step with the pager.
 */
package com.yt.payee.view.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yt.payee.R;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** 
 * 欢迎指南
 *
 */
public class WelcomeActivity extends Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * 引导类
     */
    private ViewPager vp_GuideInfo;
    /**
     * 引导List
     */
    private List<View> views;
    /**
     * 底栏小圆点
     */
    private ImageView[] dots;
    /**
     * 记录当前选中位置
     */
    private int currentIndex;
    /**
     * 引导图背景总大小
     */
    private int bgSize;

    /**
     * Default pair; InitializeMoveVar replaces it with a new array in every branch.
     */
    private int[] layouts = new int[]{
            R.layout.pic1, R.layout.pic2};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide is marked as run as soon as it starts, before any page is seen.
        ShareManager.setGuideActivityHadRun(this);
        // Both checks must pass: a real diagonal of at least 6 inches and a screen size class of
        // large or bigger.
        if (isPad() && isTablet(this)) {
            //当前设备为平板  
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        setContentView(R.layout.baseframework_user_guide_activity);
        // This must follow setContentView, because it finds the pager and the dots in that layout.
        startGuideMove();
    }

    @Override
    public void onDestroy() {
        // Cleanup errors are caught so that super.onDestroy is still reached.
        try {
            if (views != null) {
                views.clear();
            }
            views = null;
            if (vp_GuideInfo != null) {
                vp_GuideInfo.removeAllViews();
            }
            vp_GuideInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 开始移动
     */
    private void startGuideMove() {
        InitializeMoveVar();
        // The listener is set after the adapter, so later page changes update the dots.
        vp_GuideInfo.setOnPageChangeListener(this);
    }

    /**
     * 初始化移动变量
     */
    private void InitializeMoveVar() {
        // 处理引导图片
        vp_GuideInfo = (ViewPager) findViewById(R.id.vp_GuideInfo);
        // The screen ratio is used only when Utils.isScreenChange is true; otherwise the default
        // pair is chosen.
        boolean isScreenChange = Utils.isScreenChange(this);
        if (isScreenChange) {

            float screenRatio = screenRate();  // 宽高比
            // The ratio is width over height: 1920 by 1080 gives 1.78 and the _17 pair, 1280 by
            // 800 gives 1.6 and the _16 pair, and a width smaller than the height gives less than
            // 1 and the _13 pair.
            if (screenRatio >= 1.68) {
                layouts = new int[]{R.layout.pic01_17, R.layout.pic02_17};
            } else if (screenRatio < 1.68 && screenRatio >= 1.47) {
                layouts = new int[]{R.layout.pic01_16, R.layout.pic02_16};
            } else {
                layouts = new int[]{R.layout.pic01_13, R.layout.pic02_13};
            }
        } else {

            layouts = new int[]{R.layout.pic1, R.layout.pic2};
        }


        // The page count, the dot count and both bounds checks all use this value.
        bgSize = layouts.length;

        views = new ArrayList<View>();

        LayoutInflater inflater = this.getLayoutInflater();

        for (int i = 0; i < bgSize; i++) {
            views.add(inflater.inflate(layouts
                    [i], null));
        }

        // 初始化引导图标适配器
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views, this);
        // initDots must follow this, since it sizes the dot array from bgSize.
        vp_GuideInfo.setAdapter(vpAdapter);
        // 初始化移动小圆点
        initDots();
    }

    /**
     * @fun 初始化移动小圆点
     */
    private void initDots() {
        // 获取线性布局
        LinearLayout ll = (LinearLayout) findViewById(R.id.dots);
        // 根据子布局的个数初始化一个小圆点集合
        dots = new ImageView[bgSize];
        // 循环获取小圆点的引用，并设置每个小圆点可用
        for (int i = 0; i < bgSize; i++) {
            // 获取小圆点
            dots[i] = (ImageView) ll.getChildAt(i);
            // 设置小圆点可用
            dots[i].setEnabled(true);
            // 监听事件
            dots[i].setOnClickListener(this);
            // 设置标签
            dots[i].setTag(i);
        }
        // 得到当前的视角
        currentIndex = 0;
        // 设置小圆点不可用
        dots[currentIndex].setEnabled(false);
    }

    /**
     * @param position
     * @fun 根据位置显示View
     */
    private void setCurView(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= bgSize) {
            return;
        }
        vp_GuideInfo.setCurrentItem(position);
    }

    /**
     * @param position
     * @fun 设置底部指示圓點
     */
    private void setCurDot(int position) {
        // A call for the dot already selected also returns, so a tap on the current dot, or
        // onPageSelected after onClick has already moved the dot, changes nothing.
        if (position < 0 || position > bgSize - 1 || currentIndex == position) {
            return;
        }
        // 设置小圆点不可用
        dots[position].setEnabled(false);
        // 设置小圆点可用
        dots[currentIndex].setEnabled(true);
        // Moving from 0 to 1 disables dot 1, enables dot 0 and sets currentIndex to 1.
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * @param position
     * @fun 当前显示的View
     */
    @Override
    public void onPageSelected(int position) {
        // 设置底部小圆点选中
        setCurDot(position);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set on the dot in initDots.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    private boolean isTablet(Context context) {
        // Masks the size bits of screenLayout and compares them with LARGE, so large and xlarge
        // both pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断设备是 平板 还是 手机
     *
     * @return
     */
    @SuppressLint("NewApi")
    private boolean isPad() {
        Point size = new Point();
        WindowManager w = getWindowManager();
        // getRealSize includes the system bars, giving the full panel size in pixels.
        w.getDefaultDisplay().getRealSize(size);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixels divided by dpi give inches per axis: 1080 by 1920 at 420 dpi gives about 2.57 and
        // 4.57 inches, a diagonal near 5.24, so the device counts as a phone.
        double x = Math.pow(size.x / dm.xdpi, 2);
        double y = Math.pow(size.y / dm.ydpi, 2);
        // 屏幕尺寸  
        double screenInches = Math.sqrt(x + y);

        // 大于6尺寸则为Pad  
        if (screenInches >= 6.0) {
            return true;
        }
        return false;
    }

    private float screenRate() {
        // Unlike isPad, this uses getMetrics rather than getRealSize, so the size can be smaller
        // than the full panel.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display currentDisplay = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        // The cast to float comes before the division so the fraction is kept; integer division
        // would turn 1920/1080 into 1.
        return (float) dm.widthPixels / dm.heightPixels; // 屏幕宽高比

    }

}
