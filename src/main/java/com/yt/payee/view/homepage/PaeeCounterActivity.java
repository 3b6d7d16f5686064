/*
 * Turns key presses into a payment amount on a small calculator that can add and multiply, then
 * hands the amount to one of two follow-up screens. Digit and point keys go through setTextStr,
 * which applies the entry rules to the displayed text. Operator keys store the display in num1 and
 * clear it, and the equals key combines num1 with the display according to CalType. The displayed
 * text is the only working buffer. After equals, a flag makes the next key press start a new
 * number. showEquals swaps the action row: while an operation is pending only the equals view
 * shows, otherwise the two payment actions show.
 */
package com.yt.payee.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sitech.oncon.barcode.core.CaptureActivity;
import com.yt.payee.R;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.ToastView;

import java.math.BigDecimal;

public class PaeeCounterActivity extends BaseActivity{
	@ViewInject(R.id.tv_price)
	private TextView displayText;
	@ViewInject(R.id.tv_payee)
	private TextView tv_payee;
	@ViewInject(R.id.tv_scan)
	private TextView tv_scan;
	@ViewInject(R.id.tv_eques)
	private TextView tv_eques;
	
	
    double num1 = 0;// 参与计算的第1个数
    double num2 = 0;// 参与计算的第2个数
    double result = 0;// 最终结果
    /**
     * Equals does not reset CalType, so pressing equals again reapplies the last operation with
     * num1 unchanged: after 2 + 3 shows 5.0, another equals gives 7.0.
     */
    int CalType = 0;// 计算类型 0 等号 1 加法 3 乘法
    boolean EquBtnDownFlag = false;// Equ 等号是否按下

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.paee_counter_activity);
	    ViewUtils.inject(this);
	    displayText.setText(null);

	}
	@OnClick(R.id.btn_num1)
	public void    onClick1(View view){
		setTextStr("1");
	}
	@OnClick(R.id.btn_num2)
	public void    onClick2(View view){
		setTextStr("2");
	}
	@OnClick(R.id.btn_num3)
	public void    onClick3(View view){
		setTextStr("3");
	}
	@OnClick(R.id.btn_num4)
	public void    onClick4(View view){
		setTextStr("4");
	}
	@OnClick(R.id.btn_num5)
	public void    onClick5(View view){
		setTextStr("5");
	}
	@OnClick(R.id.btn_num6)
	public void    onClick6(View view){
		setTextStr("6");
	}
	@OnClick(R.id.btn_num7)
	public void    onClick7(View view){
		setTextStr("7");
	}
	@OnClick(R.id.btn_num8)
	public void    onClick8(View view){
		setTextStr("8");
	}
	@OnClick(R.id.btn_num9)
	public void    onClick9(View view){
		setTextStr("9");
	}
	@OnClick(R.id.btn_num0)
	public void    onClick0(View view){
		setTextStr("0");
	}
	@OnClick(R.id.btn_ponit)
	public void   onClickPonint(View view){
		String myString = displayText.getText().toString();
		// The else belongs to the inner if. With no point yet, an empty display becomes "0." and
		// anything else gets "." appended; a second point is ignored.
		if(!myString.contains("."))
			if(TextUtils.isEmpty(myString))
				setTextStr("0.");
		else
			setTextStr(".");
	}

	private void setTextStr(String str){
		// After equals the shown result is discarded, so typing starts a new number instead of
		// extending the result.
		if(EquBtnDownFlag){//等号点击后置空一次
			displayText.setText(null);
			EquBtnDownFlag=false;
		}
		String myString = displayText.getText().toString();
    	if(isNotNeedAdd(myString))
    		return;//屏蔽超过2位小数
    	if("0".equals(myString)&&"0".equals(str))//屏蔽 0 重复
    		return;
    	// A lone "0" is replaced rather than extended, so "0" then "5" shows "5", not "05", while
    	// a point keeps it and gives "0.".
    	if("0".equals(myString)){
    		if(!".".equals(str))
    			myString="";
    	}
		myString += str;
		displayText.setText(myString);
	}
	/**
	 * Returns true when the text already has two digits after the point. The slice runs from the
	 * point up to one before the end, so "1.2" gives "." (length 1, allowed) and "1.23" gives ".2"
	 * (length 2, blocked). Empty text or text with no point always passes.
	 */
	private boolean isNotNeedAdd(String myString){
		boolean isNeed=false;
		if(!TextUtils.isEmpty(myString))
		{
			if(myString.contains("."))
			{
				String  strs=myString.subSequence(myString.indexOf("."), myString.length()-1).toString();
				if(strs.length()>=2)
					isNeed=true;
			}
		}
		return isNeed;
	}
	@OnClick(R.id.btn_del)
	public void    onClickDel(View view){
		// Editing brings the payment actions back even while an operator is pending.
		showEquals(false);
		String myString = displayText.getText().toString();
		if(!TextUtils.isEmpty(myString)&&myString.length()>0){
		myString=myString.substring(0,myString.length()-1);
		displayText.setText(myString);
		}
	}
	@OnClick(R.id.btn_equ)
	@SuppressWarnings("deprecation")
	public void onClickEquees(View view){ 		// 等号键被按下
		CharSequence temp = displayText.getText();
    	if(!TextUtils.isEmpty(temp)){	
    	String myString = temp.toString();
    	num2 = Double.parseDouble(myString);
		switch (CalType) {
		case 0:
			result = num2;
			break;
		case 1:
			result = num1 + num2 ;
			BigDecimal bigDecimal = new BigDecimal(result);
			// Sums and products are rounded half-up to two decimals, so 1.5 × 1.25 = 1.875 becomes
			// 1.88. Case 0, with no operator chosen, shows the entry as is.
			result = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			break;
		case 3:
			result = num1 * num2 ;
			BigDecimal bigDecimal3 = new BigDecimal(result);
			result = bigDecimal3.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			break;
			default:
			result = 0;
			break;
		}
		// String.valueOf keeps a trailing ".0" for whole numbers, so 2 + 3 shows "5.0".
		displayText.setText(String.valueOf(result));
		EquBtnDownFlag = true;
		showEquals(false);
    	}
	}
	@OnClick(R.id.btn_ride)
	public void    multiply(View view){
		showEquals(true);
		CharSequence temp = displayText.getText();
    	// With an empty display only the action row changes, and num1 and CalType keep their
    	// earlier values.
    	if(!TextUtils.isEmpty(temp)){	
    	String myString = temp.toString();
    	num1 = Double.parseDouble(myString);
        CalType = 3; 
        displayText.setText(null);
    	}
	}
	@OnClick(R.id.btn_add)
	public void   add(View view){
		showEquals(true);
		CharSequence temp = displayText.getText();
    	if(!TextUtils.isEmpty(temp)){	
    	String myString = temp.toString();
	        num1 = Double.parseDouble(myString);
	        CalType = 1; 
	        displayText.setText(null);
    	}
	}
	@OnClick(R.id.btn_cancel)
	public void   clearAll(View view){
		showEquals(false);
		num1 = 0;
		num2 = 0;
		result = 0;
		CalType = 0;
		EquBtnDownFlag=false;
		displayText.setText(null);
	}
	private void showEquals(boolean isShow){
		if(isShow){
		tv_payee.setVisibility(View.GONE);
		tv_scan.setVisibility(View.GONE);
		tv_eques.setVisibility(View.VISIBLE);
		}else{
			 tv_eques.setVisibility(View.GONE);
			tv_payee.setVisibility(View.VISIBLE);
			tv_scan.setVisibility(View.VISIBLE);	
		}
	}
	@OnClick(R.id.tv_scan)
	public void goScan(View view){
		String myString = displayText.getText().toString();
		if(!TextUtils.isEmpty(myString)&&myString.length()>0){
			// Amounts below 0.01, such as "0" or "0.", are refused with a toast. An empty display
			// does nothing.
			if(Double.valueOf(myString)>=0.01){
			Intent intent = new Intent(this,CaptureActivity.class);
			intent.putExtra("price", myString); 
	    	startActivity(intent);
			}else
				ToastView.showToastLong("金额错误");
		}
	}
	@OnClick(R.id.tv_payee)
	public void goPayee(View view){
		String myString = displayText.getText().toString();
		if(!TextUtils.isEmpty(myString)&&myString.length()>0){
			if(Double.valueOf(myString)>=0.01){
			// ScanActivity reads the amount back from the "tran_data" extra.
			Intent intent = new Intent(this,ScanActivity.class);
			intent.putExtra("tran_data", myString); 
	    	startActivity(intent);
			}else
				ToastView.showToastLong("金额错误");
		}
	}
	
}
