/*
 * Shows a per-day or per-month expense breakdown, switched by two tabs. currentExpenseType selects
 * the period. Both tabs and the date picker end in loadData, which sends either the full date or
 * its year-month prefix to PayeeBusines.tjByMan and sets the day label to match. onSuccess passes
 * the reply's r list to PerExpenseAdapter. A failed reply is dropped without a message.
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
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.sum.adapter.PerExpenseAdapter;

public class PerExpenseActivity extends BaseActivity {

    /**
     * Passed to the PerExpenseAdapter constructor as its type.
     */
    public static int type_sumdetail = 101;
    @ViewInject(R.id.tv_day_expense)
    private TextView tv_day_expense;
    @ViewInject(R.id.tv_month_expense)
    private TextView tv_month_expense;
    @ViewInject(R.id.tv_year)
    private TextView tv_year;
    @ViewInject(R.id.tv_month)
    private TextView tv_month;
    @ViewInject(R.id.tv_day)
    private TextView tv_day;
    @ViewInject(R.id.list_view)
    private ListView list_view;
    private PerExpenseAdapter expenseAdapter;
    private String nowDate = DateUtils.getToday();
    /**
     * Any value other than 2 is handled as day mode by initDateView and loadData.
     */
    private int currentExpenseType = 1;// 1日 2月
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.per_expense_activity);
        ViewUtils.inject(this);
        initListView();
        loadData();
        initDateView(nowDate);
    }

    private void initListView() {
        expenseAdapter = new PerExpenseAdapter(this, type_sumdetail);
        list_view.setAdapter(expenseAdapter);
    }


    @OnClick(R.id.tv_day_expense)
    public void dayExpense(View view) {
        currentExpenseType = 1;
        // Clearing the other tab's background and setting the hover drawable on this one keeps
        // exactly one tab highlighted.
        tv_month_expense.setBackground(null);
        tv_day_expense.setBackgroundResource(R.drawable.sum_per_tab_hover);
        // The date is unchanged, so the labels are not redrawn by initDateView; loadData itself
        // sets the day label for the new mode.
        loadData();// 请求服务器数据
    }

    @OnClick(R.id.tv_month_expense)
    public void monthExpense(View view) {
        currentExpenseType = 2;
        tv_day_expense.setBackground(null);
        tv_month_expense.setBackgroundResource(R.drawable.sum_per_tab_hover);
        loadData();// 请求服务器数据
    }


    @OnClick(R.id.tv_year)
    public void choseYear(View view) {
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
        // The picker starts at nowDate parsed as "yyyy-MM-dd", so nowDate must keep that form.
        DatePickerUtil datePickerUtil = new DatePickerUtil(PerExpenseActivity.this, tv_view, DateUtils.getDate(date, "yyyy-MM-dd"));
        datePickerUtil.setOnPickerDate(new DatePickerUtil.OnPickerDate() {
            @Override
            public void onDateListener(String date) {
                // nowDate is updated first so both the redraw and the request use the picked date.
                nowDate = date;
                initDateView(date);
                loadData();// 请求服务器数据
            }
        });
    }

    /**
     * 展示日期时间组件
     */
    private void initDateView(String date) {
        String[] str_dates = date.split("-");
        tv_year.setText(str_dates[0]);
        tv_month.setText(str_dates[1]);
        // In month mode the day is not part of the request, so the label shows "无" instead of a
        // number.
        if (currentExpenseType == 2)
            tv_day.setText("无");
        else
            tv_day.setText(str_dates[2]);
    }

    private void loadData() {
        // For example, a "yyyy-MM-dd" value in month mode is sent as its first two parts joined by
        // "-", i.e. "yyyy-MM". Day mode sends the whole string.
        String str_dates[] = nowDate.split("-");
        if (currentExpenseType == 2) {
            // The day label is set here as well because the tab handlers call loadData without
            // initDateView.
            tv_day.setText("无");
            String monthExp = str_dates[0] + "-" + str_dates[1];
            PayeeBusines.tjByMan(this, monthExp, this);
        } else {
            tv_day.setText(str_dates[2]);
            PayeeBusines.tjByMan(this, nowDate, this);// 请求服务器数据
        }


    }

    @Override
    public void onSuccess(BaseResponse response, int act) {
        // With no else branch, a failed reply leaves the list as it was and shows nothing.
        if (response.isSuccess()) {
            final SumConsumeDate sumData = JSON.parseObject(response.d, SumConsumeDate.class);
            if (sumData != null) {
                // Only the r list of the parsed data reaches the adapter.
                expenseAdapter.setListDate(sumData.r);
            }
        }
    }

}
