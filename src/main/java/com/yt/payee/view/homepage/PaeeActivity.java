/*
 * Screen for picking a payment channel and starting a barcode scan. Tapping one of the four
 * channel labels highlights it through updateTextColorByCurrent. The scan button opens
 * CaptureActivity with no extras.
 */
package com.yt.payee.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sitech.oncon.barcode.core.CaptureActivity;
import com.yt.payee.R;
import com.yt.payee.view.custom.BaseActivity;

public class PaeeActivity extends BaseActivity {

    @ViewInject(R.id.tv_baidu)
    private TextView tv_baidu;

    @ViewInject(R.id.tv_suning)
    private TextView tv_suning;

    @ViewInject(R.id.tv_alipay)
    private TextView tv_alipay;

    @ViewInject(R.id.tv_weixin)
    private TextView tv_weixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paee_activity);
        ViewUtils.inject(this);
    }
    @OnClick(R.id.tv_alipay)
    public void payAlipay(View view){
        updateTextColorByCurrent(tv_alipay);
    }
    @OnClick(R.id.tv_weixin)
    public void payWeixin(View view){
        updateTextColorByCurrent(tv_weixin);
    }
    @OnClick(R.id.tv_baidu)
    public void payBaidu(View view){
        updateTextColorByCurrent(tv_baidu);
    }
    @OnClick(R.id.tv_suning)
    public void paySuning(View view){
        updateTextColorByCurrent(tv_suning);
    }
    @OnClick(R.id.tv_scan)
    public void goScan(View view){
        //跳转扫描二维码
        startActivity(new Intent(PaeeActivity.this, CaptureActivity.class));
    }
    /**
     * Resets all four labels to the plain search_bg color, then gives the tapped one the hover
     * drawable, so exactly one label looks selected after any tap.
     */
    private void updateTextColorByCurrent(TextView tv){
        tv_baidu.setBackgroundColor(getResources().getColor(R.color.search_bg));
        tv_alipay.setBackgroundColor(getResources().getColor(R.color.search_bg));
        tv_weixin.setBackgroundColor(getResources().getColor(R.color.search_bg));
        tv_suning.setBackgroundColor(getResources().getColor(R.color.search_bg));
        tv.setBackgroundResource(R.drawable.sum_tab_hover);
    }
}
