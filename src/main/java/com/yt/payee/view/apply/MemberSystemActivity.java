/*
 * Entry screen for member and card operations: the user types an amount and scans a card, and in
 * member mode the scanned number is looked up. The flag extra picks the mode and its labels. save
 * checks the amount and opens CaptureNumberActivity. onActivityResult takes the scanned number and
 * sends getUserInfo, and an act 12 reply opens MemberActivity with number, price and the parsed
 * CouponsDate.
 */
package com.yt.payee.view.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sitech.oncon.barcode.core.CaptureNumberActivity;
import com.yt.payee.R;
import com.yt.payee.bean.classity.CouponsDate;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.utils.StringUtil;
import com.yt.payee.view.custom.ActivityTitle;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.ToastView;

import java.math.BigDecimal;

public class MemberSystemActivity extends BaseActivity  {
    @ViewInject(R.id.activityTitleName)
    private ActivityTitle title;
    @ViewInject(R.id.et_price)
    private EditText et_price;
    /**
     * Holds the flag extra; only "values_member" and "values_card" change the screen, and any
     * other value keeps the layout's default text.
     */
    private String doWhat = "";
    /**
     * Request code for the scanner; onActivityResult checks only the result code, not this value.
     */
    private final int resCode = 1;
    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;
    @ViewInject(R.id.bt_save)
    private TextView bt_save;

    CouponsDate couponDate;
    
    private String number;
    private String price;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_system_layout);
        ViewUtils.inject(this);
        doWhat = getIntent().getStringExtra("flag");
        initValues();
    }
    
    
    /**
     * 初始化数据
     */
    
    private void initValues() {
        if ("values_member".equals(doWhat)) {
            tv_msg.setText(R.string.str_member_msg);
        }else if ("values_card".equals(doWhat)) {
            bt_save.setText("核销");
            tv_msg.setText(R.string.str_card_msg);
            title.setTitleName("卡劵核销");
                
        }
    }

    @OnClick(R.id.bt_save)
    public void save(View view) {
        price = et_price.getText().toString();
        // Accepts either a float or an int string. A float is rewritten in the field without
        // trailing zeros, e.g. "12.50" becomes "12.5".
        if(!StringUtil.isFloat(price) && !StringUtil.isInt(price)){
            ToastView.showToastLong("请输入正确金额！");
        }else{
            if(StringUtil.isFloat(price)){
                // toPlainString keeps whole results plain, so "10.0" is rewritten as "10" instead
                // of an exponent form.
                et_price.setText(new BigDecimal(price).stripTrailingZeros().toPlainString());
            }
            Intent intnet = new Intent(this,CaptureNumberActivity.class);
            intnet.putExtra("flag", doWhat);
            startActivityForResult(intnet, resCode);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A RESULT_OK intent is expected to carry the card number under tran_data.
            number = data.getStringExtra("tran_data");
            if(TextUtils.isEmpty(number)){
                ToastView.showToastLong("未扫描会员卡号，请重新扫描！");
            }else{
                // The amount is read again from the field, so the normalized text written by save
                // is what gets sent.
                price = et_price.getText().toString();
                if(TextUtils.isEmpty(price)){
                    ToastView.showToastLong("请输入金额！");
                }else{
                    if ("values_member".equals(doWhat)) {//会员充值和消费
                        queryMemberMesage();
                    }
                }
            }
        }   
    }

    @Override
    public void onSuccess(BaseResponse response, int act) {
        if (response.isSuccess()) {
            // 业务处理结果解析
            if (act == 12) {// 查询数据成功
                if (!TextUtils.isEmpty(response.d)) {
                    couponDate = JSON.parseObject(response.d, CouponsDate.class);
                    // MemberActivity reads these extras back in init, and tran_data through
                    // getSerializableExtra, so the keys must match there.
                    Intent intnet = new Intent(this,MemberActivity.class);
                    intnet.putExtra("number", number);
                    intnet.putExtra("price", price);
                    intnet.putExtra("tran_data", couponDate);
                    startActivity(intnet);
                }
            }
        } else {
            ToastView.showToastLong(response.m);
        }
    }
    
    /**
     * 查询会员信息
     */
    private void queryMemberMesage(){
        PayeeBusines.getUserInfo(this, number, price, this);
    }
}
