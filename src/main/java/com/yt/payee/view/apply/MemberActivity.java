/*
 * Member checkout screen: it shows the member record passed in as a CouponsDate, lets the user
 * choose balance, one coupon or points, and then starts a payment or a charge. The choices live in
 * the useBalance, useCoupon, couponID and useIntegel fields, which onClick and callBack read when
 * a payment starts. The coupon grid and the points checkbox clear each other. With balance on,
 * payment waits for a confirm dialog and callBack sends useGold; otherwise CaptureActivity is
 * opened. After a successful scanner result the member is queried again, and an act 12 reply
 * replaces couponDate and redraws the screen.
 */
package com.yt.payee.view.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sitech.oncon.barcode.core.CaptureActivity;
import com.yt.payee.R;
import com.yt.payee.bean.classity.CouponsDate;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.businessInterface.ICommonCallback;
import com.yt.payee.common.utils.DialogUtil;
import com.yt.payee.common.utils.ListUtils;
import com.yt.payee.view.apply.adapter.GrideCouponAdapter;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.MyGridView;
import com.yt.payee.view.custom.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends  BaseActivity implements OnItemClickListener,OnCheckedChangeListener,ICommonCallback{

    @ViewInject(R.id.tv_card_number)
    private TextView tv_card_number;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_level)
    private TextView tv_level;
    @ViewInject(R.id.tv_integral)
    private TextView tv_integral;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(R.id.cb_balance)
    private CheckBox cb_balance;
    
    @ViewInject(R.id.cb_member)
    private CheckBox cb_member;
    @ViewInject(R.id.gridview_coupon)
    private MyGridView gridview_coupon;
    
    @ViewInject(R.id.tv_member_msg)
    private TextView tv_member_msg;
    @ViewInject(R.id.tv_sale)
    private TextView tv_sale;
    /**
     * Its current_id holds the selected grid position, or -1 for none; onItemClick and
     * onCheckedChanged both write it and call notifyDataSetChanged to redraw.
     */
    private GrideCouponAdapter couponAdapter;
    @ViewInject(R.id.cb_integral)
    private CheckBox cb_integral;
    
    @ViewInject(R.id.tv_integral_msg)
    private TextView tv_integral_msg;
    
    @ViewInject(R.id.tv_integral_price)
    private TextView tv_integral_price;
    
    private String price;
    private CouponsDate couponDate;
    private String number;
    private int useBalance = 1;//0，不使用余额消费，1使用余额消费
    private int useCoupon = 0;//0，不使用优惠券，1使用优惠券
    private String couponID;//优惠券ID 
    private int useIntegel = 0;//0:不使用积分，1使用积分
    /**
     * Read from an act 15 reply and passed on to CaptureActivity as its price.
     */
    private String rg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_activity);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * Must run after ViewUtils.inject because it writes to the injected views; tran_data must
	 * carry a CouponsDate, since refreshUI reads it at once.
	 */
	public void init(){
	    number = getIntent().getStringExtra("number");
	    price = getIntent().getStringExtra("price");
	    couponDate = (CouponsDate) getIntent().getSerializableExtra("tran_data");
        tv_card_number.setText(number);
        tv_price.setText(price+"元");
        
	    // Both buttons go to onClick, which tells them apart by view id.
	    findViewById(R.id.bt_consume).setOnClickListener(this);
	    findViewById(R.id.bt_recharge).setOnClickListener(this);
	    
	    couponAdapter = new GrideCouponAdapter(this);
	    // Only these two boxes report changes; setChecked calls on cb_member do not reach
	    // onCheckedChanged.
	    cb_balance.setOnCheckedChangeListener(this);
	    cb_integral.setOnCheckedChangeListener(this);
	    refreshUI();
	}
	
	/**
	 * Also runs after each act 12 re-query. Optional labels are written only when their value is
	 * non-empty, so an empty value on a refresh leaves the earlier text showing.
	 */
	private void refreshUI(){
	    tv_level.setText("等级："+couponDate.g);
	    tv_integral.setText("积分："+couponDate.us);
	    if(!TextUtils.isEmpty(couponDate.ug)) tv_balance.setText("余额："+couponDate.ug);
	    if(!TextUtils.isEmpty(couponDate.gs)) tv_sale.setText(couponDate.gs+"折");
	    // When gq has entries the grid is shown and wired to onItemClick; otherwise it is hidden.
	    if(!ListUtils.isEmpty(couponDate.gq)){
	        gridview_coupon.setVisibility(View.VISIBLE);
	        gridview_coupon.setAdapter(couponAdapter);
	        couponAdapter.setCurList(couponDate.gq);
	        gridview_coupon.setOnItemClickListener(this);
	    }else{
	        gridview_coupon.setVisibility(View.GONE);
	    }
	    
	    if(!ListUtils.isEmpty(couponDate.tq)){
	        StringBuilder strBuilder = new StringBuilder();
	        // Each value is followed by a newline, so entries a and b give "a\nb\n".
	        for (int i = 0; i < couponDate.tq.size(); i++) {
                strBuilder.append(couponDate.tq.get(i).value);
                strBuilder.append("\n");
            }
	        tv_member_msg.setText(strBuilder);
	    }
        if(!TextUtils.isEmpty(couponDate.se)){
            StringBuilder strBuilder = new StringBuilder();
            try {
                // se must be a JSON object with keys "0", "1" and "2"; for
                // {"0":"x","1":"y","2":"z"} the label shows x, y and z on three lines. A missing
                // key throws, and the label keeps its old text.
                JSONObject jsonObj = new JSONObject(couponDate.se);
                strBuilder.append(jsonObj.getString("0"));
                strBuilder.append("\n");
                strBuilder.append(jsonObj.getString("1"));
                strBuilder.append("\n");
                strBuilder.append(jsonObj.getString("2"));
                tv_integral_msg.setText(strBuilder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
	}
	
	@Override
    public void onSuccess(BaseResponse response, int act) {
        if (response.isSuccess()) {
            // 业务处理结果解析
            if (act == 12) {// 查询数据成功
                if (!TextUtils.isEmpty(response.d)) {// 刷新UI
                	couponDate = JSON.parseObject(response.d, CouponsDate.class);
                	refreshUI();
                }
            }
            else if (act == 15) {
                if(1 == useBalance){
                    DialogUtil.showMsgDialog(this, response.m, 6, this);
                }else{
                    try {
                        JSONObject json = new JSONObject(response.d);
                        // getString throws when rg is absent, so the catch below skips the scanner
                        // step.
                        rg = json.getString("rg");
                        if(!TextUtils.isEmpty(rg)){
                            Intent intent = new Intent(this,CaptureActivity.class);
                            intent.putExtra("price", rg);
                            intent.putExtra("flag", CaptureActivity.FLAG_USE_GOLD);
                            startActivityForResult(intent, 1001);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
            }
        } else {
            ToastView.showToastLong(response.m);
        }
    }
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(couponAdapter.current_id == position){
            couponAdapter.current_id = -1;
            cb_member.setChecked(true);
        }else{
            couponAdapter.current_id = position;
            cb_member.setChecked(false);
        }
        couponAdapter.notifyDataSetChanged();
        // 取消选中时不再使用优惠券
        String goldSid = couponAdapter.current_id == -1 ? "" : couponAdapter.getTypeBean(position).goldquan_sid;
        selectCoupon(goldSid,0);
    }
	
	/**
	 * Every call clears the points choice, since onItemClick passes 0. Picking a coupon also
	 * unchecks cb_integral; if it was checked, onCheckedChanged fires and resets useIntegel there
	 * too, which keeps coupon and points exclusive.
	 */
	private void selectCoupon(String goldSid,int isUseIntegel){
	    useIntegel = isUseIntegel;
	    couponID = goldSid;
	    if(!TextUtils.isEmpty(couponID)){
	        useCoupon = 1;
	        cb_integral.setChecked(false);
        }else{
            useCoupon = 0;
        }
	}

    @Override
    public void onClick(View v) {
        if(TextUtils.isEmpty(couponID)){
            useCoupon = 0;
        }else{
            useCoupon = 1;
        }
        if(R.id.bt_consume == v.getId()){
            // With balance on, nothing is sent until the confirm dialog; callBack then sends the
            // request.
            if(1 == useBalance){
                DialogUtil.showMsgDialog(this, "确认余额消费？", 3, this);
            }else{
                Intent intent = new Intent(this,CaptureActivity.class);
                intent.putExtra("price", price);
                intent.putExtra("number", number);
                intent.putExtra("useCoupon", useCoupon);
                intent.putExtra("couponID", couponID);
                intent.putExtra("useIntegel", useIntegel);
                intent.putExtra("flag", CaptureActivity.FLAG_USE_GOLD);
                startActivityForResult(intent, 1001);
            }
        }else if(R.id.bt_recharge == v.getId()){
            // The charge uses request 1002, so onActivityResult can show the success toast before
            // re-querying.
            Intent intent = new Intent(this,CaptureActivity.class);
            intent.putExtra("price", price);
            intent.putExtra("number", number);
            intent.putExtra("flag", CaptureActivity.FLAG_CHARGE_GOLD);
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(cb_balance.isChecked()){
            useBalance = 1;
        }else{
            useBalance = 0;
        }
        if(cb_integral.isChecked()){
            cb_member.setChecked(true);
            couponID = "";
            useIntegel = 1;
            couponAdapter.current_id = -1;
            couponAdapter.notifyDataSetChanged();
        }else{
            useIntegel = 0;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	  // Results other than RESULT_OK, such as a cancelled scan, leave the screen unchanged.
    	  // Both request codes re-query the member, so the act 12 reply redraws the shown data.
    	  if(resultCode==RESULT_OK){
    		  if(requestCode==1002){
    			  ToastView.showToastLong("充值成功！");
    			  PayeeBusines.getUserInfo(this, number, price, this);
    		  }else if(requestCode==1001){
    			  PayeeBusines.getUserInfo(this, number, price, this);
    		  }
    	  }
      }
	@Override
    public boolean callBack(Context context, Object object, int flag) {
        if(flag == 1003){
            PayeeBusines.useGold(this, number, price,useBalance,useCoupon,couponID,useIntegel,"", this);
        }
        return false;
    }
}
