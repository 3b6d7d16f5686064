/*
 * Collects search filters for the order list and returns them to the caller as an activity result.
 * Each picker writes a field (operate_code, a date, delalType) and its label, and nothing is sent
 * until the confirm button. That button packs every field, plus the typed order id, into the
 * result intent and closes the screen. Anything not chosen goes back as its default: a null
 * operator, delalType 0, and the dates preset in onCreate.
 */
package com.yt.payee.view.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.DatePickerUtil;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.view.custom.BaseActivity;

import java.util.Set;

public class CurrentFiltrateActivity extends BaseActivity {

    @ViewInject(R.id.tv_deal_name) private TextView tv_deal_name;
    @ViewInject(R.id.tv_pay_number) private TextView tv_pay_number;
    @ViewInject(R.id.tv_start_date) private TextView tv_start_date;
    @ViewInject(R.id.tv_end_date) private TextView tv_end_date;
    @ViewInject(R.id.tv_operate_number) private TextView tv_operate_number;
    @ViewInject(R.id.tv_deal_type) private TextView tv_deal_type;
    @ViewInject(R.id.et_text) private EditText et_text;

    /**
     * operate_code stays null until an operator is picked, and the caller then receives that null
     * in the "operate_code" extra.
     */
    private String operate_code,str_end_date,str_start_date,str_order_id;
    /**
     * 0 means no type was picked; a pick stores the list index plus one, so the values run from 1
     * to 6.
     */
    private int delalType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_filtrate_layout);
        ViewUtils.inject(this);

        // The end date defaults to today and the start date to DateUtils.getFirstDay(); only the
        // start date is shown at first, though both are returned even if never touched.
        str_end_date = DateUtils.getToday();
        str_start_date = DateUtils.getFirstDay();
        tv_start_date.setText(str_start_date);

    }

    @OnClick(R.id.tv_operate_number)
    public void choseOperate(View view){
        //选择操作员
        choseOperateNumber();
    }
    @OnClick(R.id.tv_deal_type)
    public void choseDealType(View view){
        //选择交易类型
        choseDealType();
    }
    @OnClick(R.id.tv_start_date)
    public void choseStartDate(View view){
        startDateDialog(null,str_start_date);
    }
    @OnClick(R.id.tv_end_date)
    public void choseEndDate(View view){
        endDateDialog(null, str_end_date);
    }

    private void choseDealType(){
        // Item order fixes the codes sent back: tapping the second entry (WeChat, index 1) stores
        // delalType 2, and the last entry, "all", stores 6.
        final String[] mItems={ "支付宝收款", "微信收款", "百度收款", "易付宝", "其它", "全部" };
        AlertDialog.Builder b=new AlertDialog.Builder(this).setTitle("列表选择框");
        b.setItems(mItems, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                tv_deal_type.setText(mItems[which]);
                delalType = which+1;
            }
        });
        b.create().show();
    }

    private void choseOperateNumber(){
        // The operator list comes from the ids saved under "key_userIds"; a Set keeps no order, so
        // the order of the list is not fixed.
        Set<String> set = ShareManager.getSetValue(this, "key_userIds");
        //Set转为String数组
        final String[] mItems = set.toArray(new String[set.size()]);
        AlertDialog.Builder b=new AlertDialog.Builder(this).setTitle("选择操作员");
        b.setItems(mItems, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                operate_code = mItems[which];
                tv_operate_number.setText(mItems[which]);

            }
        });
        b.create().show();
    }
    /**
     * Opens a picker at the current start date, which must be in yyyy-MM-dd form; the chosen date
     * reaches the field and its label only through the listener.
     */
    private void startDateDialog(final TextView textview, String date){
        DatePickerUtil datePickerUtil = new DatePickerUtil(this, textview, DateUtils.getDate(
                date, "yyyy-MM-dd"));
        datePickerUtil.setOnPickerDate(new DatePickerUtil.OnPickerDate() {
            @Override
            public void onDateListener(String date) {
                str_start_date = date;
                tv_start_date.setText(str_start_date);
            }
        });
    }
    private void endDateDialog(final TextView textview, String date){
        DatePickerUtil datePickerUtil = new DatePickerUtil(this, textview, DateUtils.getDate(
                date, "yyyy-MM-dd"));
        datePickerUtil.setOnPickerDate(new DatePickerUtil.OnPickerDate() {
            @Override
            public void onDateListener(String date) {
                str_end_date = date;
                tv_end_date.setText(str_end_date);
            }
        });
    }

    @OnClick(R.id.btn_sure)
    public void sure(View view){
        Intent intent = new Intent();
        intent.putExtra("start_date",str_start_date);
        intent.putExtra("end_date",str_end_date);
        intent.putExtra("operate_code",operate_code);
        str_order_id = et_text.getText().toString();
        intent.putExtra("order_id",str_order_id);
        intent.putExtra("delalType",delalType);
        // The caller sees result code 1; order_id is an empty string when nothing was typed.
        this.setResult(1, intent);
        this.finish();
    }
}
