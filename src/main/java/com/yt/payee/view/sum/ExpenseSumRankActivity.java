/*
 * Shows a ranked expense summary for one chosen day. The selected date is kept as a year-month-day
 * string in nowDate. loadData sends nowDate through PayeeBusines.tjByTime, and onSuccess parses
 * the reply into a SumConsumeDate for an ExpenseRankAdapter in expense mode. Tapping the year,
 * month or day label opens one date picker. A picked date replaces nowDate, redraws the three
 * labels and requests that day again.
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
import com.yt.payee.bean.classity.SumConsumeDate;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.utils.DatePickerUtil;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.ToastView;
import com.yt.payee.view.sum.adapter.ExpenseRankAdapter;

public class ExpenseSumRankActivity extends BaseActivity {

    @ViewInject(R.id.tv_year)
    private TextView tv_year;

    @ViewInject(R.id.tv_month)
    private TextView tv_month;

    @ViewInject(R.id.tv_day)
    private TextView tv_day;

    @ViewInject(R.id.list_view)
    private ListView list_view;

    private ExpenseRankAdapter rankAdapter;

    /**
     * initDateView splits this on "-" and reads three parts, and dateDialog parses it as
     * "yyyy-MM-dd", so it must keep that form.
     */
    private String nowDate = DateUtils.getToday();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_sum_rank_activity);
        // Injection fills list_view and the three labels, so it must come before initListView and
        // initDateView, which dereference them.
        ViewUtils.inject(this);
        initListView();
        loadData();
        initDateView(nowDate);
    }

    private void initListView() {
        rankAdapter = new ExpenseRankAdapter(this, ExpenseRankAdapter.MODE_EXPENSE);
        list_view.setAdapter(rankAdapter);
    }

    @OnClick(R.id.tv_year)
    public void choseYear(View view) {
        // All three labels open the same full-date picker. A null view is passed, and the labels
        // are refreshed by the listener set in dateDialog.
        dateDialog(null, nowDate);
    }


    @OnClick(R.id.tv_month)
    public void choseMonth(View view) {
        dateDialog(null, nowDate);
    }

    @OnClick(R.id.tv_day)
    public void choseDay(View view) {
        dateDialog(null, nowDate);
    }

    private void dateDialog(final TextView tv_view, String date) {
        // The picker starts from the current nowDate.
        DatePickerUtil datePickerUtil = new DatePickerUtil(ExpenseSumRankActivity.this, tv_view, DateUtils.getDate(date, "yyyy-MM-dd"));
        datePickerUtil.setOnPickerDate(new DatePickerUtil.OnPickerDate() {
            @Override
            public void onDateListener(String date) {
                // nowDate is stored before loadData so the new request carries the picked date
                // rather than the old one.
                nowDate = date;
                initDateView(date);
                loadData();
            }
        });
    }

    /**
     * 展示日期时间组件
     */
    private void initDateView(String date) {
        // A "yyyy-MM-dd" value splits into year, month and day in that order. Fewer than three
        // parts would make the index 2 access throw.
        String[] str_dates = date.split("-");
        tv_year.setText(str_dates[0]);
        tv_month.setText(str_dates[1]);
        tv_day.setText(str_dates[2]);
    }

    @Override
    public void onSuccess(BaseResponse response, int act) {
        // A failed response shows the server's message; it and a null parse leave the list
        // showing the previous data.
        if (response.isSuccess()) {


            // The reply's d field holds the JSON payload that is parsed here.
            final SumConsumeDate sumData = JSON.parseObject(response.d, SumConsumeDate.class);
            if (sumData != null) {
                rankAdapter.setListDate(sumData);
            }
        } else {
            ToastView.showToastLong(response.m);
        }
    }

    @Override
    public void onError(BusinessException e, int act) {

    }

    private void loadData() {
        // The activity is passed both as context and as the receiver whose onSuccess handles the
        // reply.
        PayeeBusines.tjByTime(this, nowDate, this);
    }

}
