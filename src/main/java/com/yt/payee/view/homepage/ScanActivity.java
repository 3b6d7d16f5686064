/*
 * Shows a QR payment code for the amount passed in the "tran_data" extra, and lets the user switch
 * between four payment channels and check whether the order was paid. onCreate highlights the
 * Alipay tab, matching the default dealType of 1, and asks PayeeBusines.payCode for a code. The
 * reply arrives in onSuccess with act 5, where the order id and code text are read, drawn as a QR
 * image and cached in objs tagged with the channel. Choosing another channel reuses a cached entry
 * when one exists and requests a new code otherwise. Each fetched order is saved as unpaid. A
 * successful status check (act 9) marks it paid before a result dialog whose choice comes back
 * through callBack.
 */
package com.yt.payee.view.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sitech.oncon.barcode.core.CaptureActivity;
import com.sitech.oncon.barcode.core.QRUtils;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.businessInterface.ICommonCallback;
import com.yt.payee.common.AppInfoStore;
import com.yt.payee.common.utils.CommhelperUtil;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.DialogUtil;
import com.yt.payee.common.utils.Utils;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.view.custom.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivity extends BaseActivity implements ICommonCallback{
	@ViewInject(R.id.iv_barcode)
	private ImageView iv_barcode;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_alipay)
	private TextView tv_alipay;
	@ViewInject(R.id.tv_weixin)
	private TextView tv_weixin;
	@ViewInject(R.id.tv_baidu)
	private TextView tv_baidu;
	@ViewInject(R.id.tv_suning)
	private TextView tv_suning;
	private String payMoney;
	// 交易类型 1 支付宝 2 微信 3 百度 4 苏宁
	private int dealType=1;
	/**
	 * Order id and code text of the channel now shown. seachState checks orderId, which stays
	 * empty until a code has been received.
	 */
	private String orderId="",code_addres="";
	int current_dealType=1;
	private Resources resources;
	/**
	 * Cached code replies, one for each reply that had a non-empty code, each with its channel
	 * number added under "t".
	 */
	private List<JSONObject> objs=new ArrayList<JSONObject>();	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setContentView(R.layout.paee_activity);
		  ViewUtils.inject(this);
		  resources=this.getResources();
		  updateTextColorByCurrent(tv_alipay);
		  payMoney=this.getIntent().getStringExtra("tran_data");
		  tv_price.setText(payMoney);
		  getPayCode();
	}
	private void getPayCode(){
		// The reply is handled in onSuccess with act 5, which also records which channel it
		// belongs to.
		PayeeBusines.payCode(this, payMoney, dealType, this);
	}
	protected void initImageViews() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// The square QR side is two fifths of the screen width, or of the height when
		// Utils.isScreenChange returns true; a 1080-pixel-wide screen gives 432.
		int w = outMetrics.widthPixels *2/5;
		if(Utils.isScreenChange(this)){
			w=outMetrics.heightPixels *2/5;
		}
		ViewGroup.LayoutParams layoutParams = iv_barcode.getLayoutParams();	//获取控件的布局对象
			layoutParams.width=w;
	        layoutParams.height=w;
	        iv_barcode.setLayoutParams(layoutParams);
	        // An encoding failure is only logged, and the previous image stays in place.
	        try {
	        	Bitmap bitmap = QRUtils.encodeToQRWidth(code_addres, w);
	        	iv_barcode.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	@OnClick(R.id.tv_alipay)
	public void payAlipay(View view){
		dealType=1;
		selectDealType(tv_alipay);
	}
	@OnClick(R.id.tv_weixin)
	public void payWeixin(View view){
		dealType=2;
		selectDealType(tv_weixin);
	}
	@OnClick(R.id.tv_baidu)
	public void payBaidu(View view){
		dealType=3;
		selectDealType(tv_baidu);
	}
	@OnClick(R.id.tv_suning)
	public void paySuning(View view){
		dealType=4;
		selectDealType(tv_suning);
	}
	
	private void selectDealType(TextView tv){
		boolean hasCode=false;
		// Scans every cached reply. A match restores that channel's order id and code and redraws
		// the QR; only a miss triggers a new request. A JSONException from an entry is swallowed
		// and the loop moves on.
		for(int i=0;i<objs.size();i++){
			try {
				 int type=objs.get(i).getInt("t");
				 if(dealType==type){
					 hasCode=true;
					 orderId=objs.get(i).getString("o");
					 code_addres=objs.get(i).getString("q");
					 if(!TextUtils.isEmpty(code_addres))
					 initImageViews();
					 updateTextColorByCurrent(tv);
				 }
					
			} catch (JSONException e) {
			}
		}
		if(!hasCode){
		   getPayCode();  
		   // The tab is highlighted at once, before the new code arrives.
		   updateTextColorByCurrent(tv);
		}
	}
	@OnClick(R.id.tv_scan)
	public void goScan(View view){
		Intent intent = new Intent(this,CaptureActivity.class);
		intent.putExtra("price",payMoney); 
    	startActivity(intent);
    	// This screen closes, so backing out of the scanner does not return here.
    	finish();
	}
	@OnClick(R.id.tv_searchState)
	public void seachState(View view){
	// The result comes back to onSuccess with act 9.
	PayeeBusines.payChk(this, orderId, this);
	}
	/**
	 * Resets all four channel tabs to the default look, then highlights only the given one, so a
	 * single tab appears selected.
	 */
	private void updateTextColorByCurrent(TextView tv) {
		tv_baidu.setBackgroundColor(getResources().getColor(R.color.search_bg));
		tv_alipay.setBackgroundColor(getResources().getColor(R.color.search_bg));
		tv_weixin.setBackgroundColor(getResources().getColor(R.color.search_bg));
		tv_suning.setBackgroundColor(getResources().getColor(R.color.search_bg));
		
		tv_baidu.setTextColor(resources.getColor(R.color.text_blure));
		tv_alipay.setTextColor(resources.getColor(R.color.text_blure));
		tv_weixin.setTextColor(resources.getColor(R.color.text_blure));
		tv_suning.setTextColor(resources.getColor(R.color.text_blure));
		
		tv.setBackgroundResource(R.drawable.sum_tab_hover);
		tv.setTextColor(resources.getColor(R.color.white));
	}
	@Override
	public void onSuccess(BaseResponse response, int act) {
		if(response!=null)
		if(act==5){// 获取支付码
			if(response.isSuccess()){
				try {
					// The reply body is JSON whose "o" is the order id and "q" the text to encode.
					// The channel is added as "t" so selectDealType can find it later.
					JSONObject orderJson=new JSONObject(response.d);
					orderId=orderJson.getString("o");
					code_addres=orderJson.getString("q");
					orderJson.put("t", dealType);
					// Only replies with a code are drawn and cached, but the order is saved as
					// unpaid either way.
					if(!TextUtils.isEmpty(code_addres)){
						initImageViews();
						objs.add(orderJson);
					}
					saveUnpaidOrder();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(act==9){// 查询支付状态
			// Dialog type 1 follows a confirmed payment and 2 a failed check; the user's choice
			// returns through callBack.
			int type=1;
			if(response.isSuccess()){
				// A null parse result is handled by markOrderPaid, which then builds an empty
				// record.
				PayOrderInfo  payOrder=JSON.parseObject(response.d, PayOrderInfo.class);  
				markOrderPaid(payOrder);
			}else
				type=2;
			DialogUtil.showMsgDialog(this, "",type, this);
			
		}
				
	}
	private void saveUnpaidOrder(){
		PayOrderInfo payOrder=new PayOrderInfo();
		payOrder.tt=dealType+"";
		payOrder.pt="3";
		payOrder.j=payMoney;
		payOrder.t=DateUtils.getNowDate();
		payOrder.o=orderId;
		// 0 marks an order not yet confirmed paid; markOrderPaid sets it to 1.
		payOrder.payFlag=0;
		// Channel number and amount are stored as text, and times is the millisecond form of the
		// saved date string t.
		payOrder.times=DateUtils.getTimeMillis(payOrder.t, null);
		payOrder.operate_code=AppInfoStore.getLoginUserName();
		DBDataUtils.save(payOrder);
	}
	private void markOrderPaid(PayOrderInfo payOrder){
		if(payOrder==null){
			payOrder=new PayOrderInfo();
		}
		// The current orderId overrides any id in the reply, and payFlag 1 replaces the 0 written
		// by saveUnpaidOrder.
		payOrder.o=orderId;
		payOrder.i=LocalUserData.getInstance().getUserInfo().i+"";
		payOrder.payFlag=1;
		DBDataUtils.update(payOrder);
	}
	@Override
	public boolean callBack(Context context, Object object, int action) {
		// object must be an Integer. Flag 1 with action 1003 closes this screen, action 1004 opens
		// tab 0 whatever the flag, and any other combination does nothing. The method returns
		// false in every case.
		int flag=((Integer) object).intValue();
		if(flag==1){
			if(action==1003){
				finish();
			}else if(action==1004){
				CommhelperUtil.startTabActivity(this, 0);
			}
				
		}else if(action==1004){
			CommhelperUtil.startTabActivity(this, 0);
		}
		return false;
	}
}
