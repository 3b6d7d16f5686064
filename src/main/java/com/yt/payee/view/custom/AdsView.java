/*
 * Shows a horizontally paged banner of images that advances on its own every adsTime milliseconds
 * and mirrors the current page in a RadioGroup of indicators. After inflation, onFinishInflate
 * looks up the pager and the indicator group. Then getAdsList builds one ImageView per item, adds
 * matching indicators, installs AdvAdapter and posts the timer runnable on handler. The runnable
 * and onPageSelected both write currentPosition, so auto-advance continues from the page the user
 * last swiped to. isPageChanging pauses advancing while a drag is in progress. Attaching the view
 * restarts the timer and detaching it removes the timer.
 */
package com.yt.payee.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.yt.payee.R;
import com.yt.payee.bean.ResAdsParItem;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.common.utils.CommhelperUtil;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.common.utils.http.BusinessResolver;

import java.util.ArrayList;

public class AdsView extends RelativeLayout  implements BusinessResolver.BusinessCallback<BaseResponse>,
    ViewPager.OnPageChangeListener,View.OnClickListener {
	private ViewPager vpAdsList;
	private RadioGroup rgIndicator;
	private Context context;

	/**
	 * Default for adsType when the adsType attribute is absent.
	 */
	private final int AD_TYPE_COLORTING = 0x00000002;
	/**
	 * Delay between automatic page changes, in milliseconds (five seconds).
	 */
	private final long adsTime = 5000;

	public int adsType = AD_TYPE_COLORTING;
	private int currentPosition;
	/**
	 * Drawables by item index. initAdsImg reads res[i] for each item, so the item list can hold at
	 * most res.length entries.
	 */
	private int[] res = { R.drawable.splash_pic_1, R.drawable.splash_pic_1,
			R.drawable.splash_pic_1, R.drawable.splash_pic_1 };
	private ArrayList<ImageView> imgList;
	private boolean isPageChanging = false;
	Handler handler;
	 /**
	  * Each tick steps currentPosition forward and wraps, so with four images 3 goes to 0. The
	  * pager and indicator follow only when the target image has a drawable, and a drag in
	  * progress skips the step entirely.
	  */
	 Runnable runnable = new Runnable() {

        @Override
        public void run() {
           if(!isPageChanging){
        	   if(currentPosition< imgList.size() - 1){
        		   currentPosition++;
        	   }else{
        		   currentPosition = 0 ;
        	   }
        	   if(imgList.get(currentPosition).getDrawable() != null){
        		   vpAdsList.setCurrentItem(currentPosition);
        		   // The indicator is toggled only when the group exists and has children.
        		   if(null!=rgIndicator&&0!=rgIndicator.getChildCount())
        			   ((RadioButton) rgIndicator.getChildAt(currentPosition)).toggle();
        	   }
           }

           // Reposts on every tick, even a skipped one; only detaching the view stops the cycle.
           handler.postDelayed(this, adsTime);
        }
   };

	public AdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_ads, this, true);

		// Reads the custom adsType attribute. Only attributes actually present in XML are visited,
		// so otherwise adsType keeps its default.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.adsView);
		int attributeCount = typedArray.getIndexCount();
		for(int i=0;i< attributeCount ;i++){
			int attr = typedArray.getIndex(i);
			switch (attr) {
			case R.styleable.adsView_adsType:
				adsType = typedArray.getInt(attr, AD_TYPE_COLORTING);
				break;
			default:
				break;
			}
		}
		typedArray.recycle();
		 setVisibility(View.VISIBLE);
	}


	/**
	 * With null attrs the attribute loop has nothing to visit, and adsType stays at its default.
	 */
	public AdsView(Context context) {
	    this(context,null);
	    this.context = context;
    }


	@Override
	protected void onFinishInflate() {
	    super.onFinishInflate();
	    rgIndicator = (RadioGroup) findViewById(R.id.rgIndicator);
		vpAdsList = (ViewPager) findViewById(R.id.vpAdsList);
		vpAdsList.setOnPageChangeListener(this);
		// Needs both views found above, since it fills the pager and the indicator group.
		getAdsList();
	}


	 /**
     * <p>把图片加入数据</p>
     */
    public ArrayList<ImageView> initAdsImg(final ArrayList<ResAdsParItem> mAdsList){
    	// The list is created on first use and added to on later calls.
    	if(null==imgList){
    		imgList = new ArrayList<ImageView>();
    	}

        int adsSize = mAdsList.size();
        for(int i=0;i<adsSize;i++){
            ImageView img = new ImageView(context);
            android.view.ViewGroup.LayoutParams param = new  android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            img.setLayoutParams(param);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag holds the image's page index.
            img.setTag(i);
            img.setOnClickListener(this);
            img.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            img.setImageResource(res[i]);
            imgList.add(img);
        }

        // One indicator per item, matching the pager's page count.
        CommhelperUtil.addIndicators(rgIndicator, adsSize);
		return imgList;
	}

	/** Restarts the cycle stopped by onDetachedFromWindow. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first leaves a single pending runnable, even though getAdsList already posted
		// one during inflation. Without this the pager would advance twice per period.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, adsTime);
	}

	/** Stops the cycle, so the handler no longer holds this view and its screen. */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// Only a user drag pauses auto-advance; settling and idle both clear the flag.
		case ViewPager.SCROLL_STATE_DRAGGING:
			isPageChanging = true;
			break;
		default:
			isPageChanging = false;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Syncing currentPosition here makes the next tick continue from the page the user swiped
		// to.
		currentPosition = position;
		if(null!=rgIndicator)
		((RadioButton) rgIndicator.getChildAt(position)).toggle();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onSuccess(BaseResponse t, int act) {

	}

	@Override
	public void onError(BusinessException e, int act) {

	}

	private void getAdsList(){

	    // Four empty items produce four pages showing the res drawables.
	    ArrayList<ResAdsParItem> mAdsList = new ArrayList<ResAdsParItem>();
	    mAdsList.add(new ResAdsParItem());
	    mAdsList.add(new ResAdsParItem());
	    mAdsList.add(new ResAdsParItem());
	    mAdsList.add(new ResAdsParItem());

	    AdvAdapter mAdvAdapter = new AdvAdapter(initAdsImg(mAdsList));
	    setVisibility(View.VISIBLE);
		vpAdsList.setAdapter(mAdvAdapter);
		// Starts the timer; onAttachedToWindow later replaces this post with a fresh one.
		handler.postDelayed(runnable, adsTime);

	}

	 /**
     * <p>广告页面的适配器</p>
     */
    private final class AdvAdapter extends PagerAdapter {
        /**
         * The same ImageView list backs every page; views are added to and removed from the pager
         * but never recreated.
         */
        private ArrayList<ImageView> views = null;

        public AdvAdapter(ArrayList<ImageView> views){
           this.views = views;
        }
        /**
         * Removes the page's view from the pager but keeps it in views, so instantiateItem can add
         * it again.
         */
        @Override
        public void destroyItem(View v, int position, Object object) {
            ((ViewPager)v).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * The view itself serves as the page key, which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager)v).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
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
    }

}
