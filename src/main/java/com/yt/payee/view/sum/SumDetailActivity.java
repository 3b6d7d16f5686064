/*
 * Shows one month's order detail list for a date and type received through the starting Intent.
 * loadData reduces str_start_date to "yyyy-MM" and requests that month from PayeeBusines.tjByMonth
 * with tt as a string. onSuccess parses a LogSumOrderData, and refreshUI fills two labels, the
 * adapter and the month label. Tapping the month label opens a picker whose chosen date replaces
 * str_start_date and reloads.
 */
package com.yt.payee.view.sum;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.bean.classity.responseBean.LogSumOrderData;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.utils.DatePickerUtil;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.sum.adapter.DetailOrderListAdapter;

public class SumDetailActivity extends BaseActivity {

    public static int type_sumdetail = 101;

    @ViewInject(R.id.tv_r)
    private TextView tv_r;

    @ViewInject(R.id.tv_return)
    private TextView tv_return;

    private String str_start_date;

    @ViewInject(R.id.tv_month)
    private TextView tv_month;

    private int tt;

    @ViewInject(R.id.list_view)
    private ListView list_view;

    private DetailOrderListAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sumdetails_activity);
        // The extra key is read as "dtae", so the starting code must put the date under exactly
        // that key.
        str_start_date = this.getIntent().getStringExtra("dtae");
        // tt falls back to 1 when the Intent carries no "tt" extra.
        tt = this.getIntent().getIntExtra("tt", 1);
        // loadData reads only str_start_date and tt from above, not the injected views.
        loadData();
        ViewUtils.inject(this);
        initListView();

    }

    private void initListView() {
        orderAdapter = new DetailOrderListAdapter(this);
        list_view.setAdapter(orderAdapter);
        // The adapter gets the same tt value that loadData sends with the request.
        orderAdapter.type = tt;
        tv_month.setText(DateUtils.getYYMM(str_start_date));
    }

    private void loadData() {
        // Only year and month are kept because tjByMonth is asked for a whole month.
        String str_dates = DateUtils.getFormatByDate1(str_start_date, "yyyy-MM");
        PayeeBusines.tjByMonth(this, str_dates, String.valueOf(tt), this);
    }

    @Override
    public void onSuccess(BaseResponse response, int act) {
        if (response.isSuccess()) {
            final LogSumOrderData sumNumberInfo = JSON.parseObject(response.d, LogSumOrderData.class);
            if (sumNumberInfo != null) {
                refreshUI(sumNumberInfo);
            }
        }
    }

    private void refreshUI(LogSumOrderData sumNumberInfo) {
        // Labels and list rows all come from the same reply. The month label is redrawn from
        // str_start_date, not from the reply.
        tv_return.setText(sumNumberInfo.t1);
        tv_r.setText(sumNumberInfo.r1);
        orderAdapter.setListDate(sumNumberInfo.r);
        tv_month.setText(DateUtils.getYYMM(str_start_date));
    }

    @Override
    public void onError(BusinessException e, int act) {

    }

    @OnClick(R.id.tv_month)
    public void choseMonth(View view) {
        // The picker parses str_start_date with "yyyy-MM-dd", so the Intent date must be in that
        // form.
        dateDialog(null, str_start_date);
    }

    private void dateDialog(final TextView tv_view, String date) {
        DatePickerUtil datePickerUtil = new DatePickerUtil(SumDetailActivity.this, tv_view, DateUtils.getDate(date, "yyyy-MM-dd"));
        datePickerUtil.setOnPickerDate(new DatePickerUtil.OnPickerDate() {
            @Override
            public void onDateListener(String date) {
                // Stored before loadData so the request uses the picked month.
                str_start_date = date;
                loadData();
                tv_month.setText(DateUtils.getYYMM(str_start_date));
            }
        });
    }

}
