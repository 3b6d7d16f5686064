/*
 * Lists payment orders from the local database with a count and two sums. Every search goes
 * through beginSearchDbAsyncTask, which hands this activity to MyAsyncTask: doWork chooses the
 * query from shared filter fields (payFlag, operate_code, delalType, str_order_id, start_times,
 * end_times), and afterWorkCallback loads the result into the adapter and the totals. The three
 * tabs change payFlag, the filter screen started for a result changes the rest, and both then
 * start a new search.
 */
package com.yt.payee.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.yt.payee.R;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.businessInterface.IMyTaskCallBack;
import com.yt.payee.common.MyAsyncTask;
import com.yt.payee.common.utils.CommhelperUtil;
import com.yt.payee.common.utils.DateUtils;
import com.yt.payee.common.utils.ListUtils;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.homepage.adapter.CurrentAccountListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前账户流水列表
 *
 */
public class CurrentAccountsActivity extends BaseActivity  implements IMyTaskCallBack{
	@ViewInject(R.id.tv_already_payee)
	private TextView tv_already_payee;
	@ViewInject(R.id.tv_all)
	private TextView tv_all;
	@ViewInject(R.id.tv_proceed)
	private TextView tv_proceed;
	@ViewInject(R.id.iv_line1)
	private ImageView iv_line1;
	@ViewInject(R.id.iv_line2)
	private ImageView iv_line2;
	@ViewInject(R.id.iv_line3)
	private ImageView iv_line3;
	@ViewInject(R.id.list_view)
	private ListView list_view;
	@ViewInject(R.id.tv_all_count)
	private TextView tv_all_count;
	@ViewInject(R.id.tv_all_payeed)
	private TextView tv_all_payeed;
	@ViewInject(R.id.tv_return)
	private TextView tv_return;
	/**
	 * Tab labels and their underline images share indexes: 0 is all, 1 paid, 2 proceeding;
	 * updateTextColorByCurrent depends on that pairing.
	 */
	private List<TextView> tv_lists=new ArrayList<TextView>();
	private List<View> iv_lists=new ArrayList<View>();

	private CurrentAccountListAdapter orderAdapter;
	private String operate_code;
	private String str_order_id;
	private int delalType;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_account_activity);
		ViewUtils.inject(this);
		initView();
		// The first search spans from DateUtils.getFirstDay to the present moment.
		end_times=DateUtils.getTimeMillis(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"),null);
		start_times=DateUtils.getTimeMillis(DateUtils.getFirstDay(), "yyyy-MM-dd");
		beginSearchDbAsyncTask();
	}

	private void initView()
	{
		tv_lists.add(tv_all);
		tv_lists.add(tv_already_payee);
		tv_lists.add(tv_proceed);
		
		iv_lists.add(iv_line1);
		iv_lists.add(iv_line2);
		iv_lists.add(iv_line3);
		// The three tabs and the title's right button all lead to onClick below.
		bindViewOnclick(new View[]{tv_all,tv_already_payee,tv_proceed});
		findViewById(R.id.iTvTitleRight).setOnClickListener(this);
		orderAdapter=new CurrentAccountListAdapter(this, 1);
		list_view.setAdapter(orderAdapter);
		
	}
	/**
	 * Starts as an empty string, so the first search, before any tab tap, passes "" rather than
	 * the null that the all tab sets.
	 */
	private String payFlag = "";
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iTvTitleRight:
			
			startActivityForResult(new Intent(this,CurrentFiltrateActivity.class), 101);
			break;
		case R.id.tv_all:
			payFlag = type_all;
			updateTextColorByCurrent(0);
			beginSearchDbAsyncTask();
			break;
		case R.id.tv_already_payee:
			payFlag = type_paid;
			updateTextColorByCurrent(1);
			beginSearchDbAsyncTask();
			break;
		case R.id.tv_proceed:
			payFlag = type_proceed;
			updateTextColorByCurrent(2);
			beginSearchDbAsyncTask();
			break;
		}
	}
	private String type_paid = "1";
	private String type_proceed = "0";
	/**
	 * null stands for no pay-flag filter when it is passed to DBDataUtils.exsql.
	 */
	private String type_all = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 1 applies a filter; any other code leaves the filter and the list as
		// they were.
		if(resultCode==1){
			String str_start_date=data.getExtras().getString("start_date");
			String str_end_date=data.getExtras().getString("end_date");
			operate_code=data.getExtras().getString("operate_code");
			// Kept until the next filter result; while it is non-empty, doWork takes the order-id
			// branch, so the tabs have no effect.
			str_order_id=data.getExtras().getString("order_id");
			delalType=data.getExtras().getInt("delalType");
			
			// The end date gets " 23:59:59" appended and is parsed with the default pattern, while
			// the start date is parsed with the day-only pattern.
			end_times=DateUtils.getTimeMillis(str_end_date+" 23:59:59", null);
			start_times=DateUtils.getTimeMillis(str_start_date, "yyyy-MM-dd");
			beginSearchDbAsyncTask();
		}
	}
	@OnItemClick(R.id.list_view)
	public void onOrderItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent=new Intent(this,CurrentDetialsActivity.class);
		intent.putExtra("tran_data", orderAdapter.getObj(position));
		startActivity(intent);
	}
	public void beginSearchDbAsyncTask(){
		new MyAsyncTask(this, 1).execute(this);
	}
	private long start_times=0;
	private long end_times=0;
	@Override
	public Object doWork(Object params, int flag)
	{
		if(!TextUtils.isEmpty(str_order_id)){
			// The order-id query ignores every other filter, including pay flag, operator, type
			// and dates.
			return DBDataUtils.getInfos("o", str_order_id);
		} else {
			return DBDataUtils.exsql(payFlag, operate_code, delalType, start_times, end_times);
		}
	}
	@Override
	public void afterWorkCallback(Object result, int flag){
		// The query result replaces the current list, so a search that ends after a later one
		// started does not mix its orders in.
		List<PayOrderInfo> orders = (List<PayOrderInfo>)result;
		allPayOrders.clear();
		if (!ListUtils.isEmpty(orders)) {
			allPayOrders.addAll(orders);
		}
		orderAdapter.setListDate(allPayOrders);
		initCount();
		
	}
	/**
	 * Counts every order but sums only payFlag 1 into paid and payFlag 2 into returned; for
	 * example j values "10.5" (flag 1), "3" (flag 2) and "7" (flag 0) give a count of 3, paid 10.5
	 * and returned 3.
	 */
	private void initCount(){
		//全部笔数,已收款,回款金额
		if(!ListUtils.isEmpty(allPayOrders)){
			int size = allPayOrders.size();
			tv_all_count.setText(size+"");
			float all_payyed = 0f;
			float all_return = 0f;
			PayOrderInfo mInfo;
			for(int i=0;i<size;i++){
				mInfo = allPayOrders.get(i);
				if(mInfo.payFlag==1){
					// Float.valueOf throws NumberFormatException when j is not a number, which
					// ends the callback before the totals are shown.
					all_payyed = all_payyed+Float.valueOf(mInfo.j);
				}else if(mInfo.payFlag==2){
					all_return = all_return+Float.valueOf(mInfo.j);
				}
			}
			// The float sums are formatted through CommhelperUtil.getDouble with 2, while the
			// empty branch writes the literal "0.0".
			tv_all_payeed.setText(CommhelperUtil.getDouble(2, all_payyed));
			tv_return.setText(CommhelperUtil.getDouble(2, all_return));
		}else{
			tv_all_count.setText("0");
			tv_all_payeed.setText("0.0");
			tv_return.setText("0.0");
		}
	}
	/**
	 * Owned by this activity and handed to the adapter; each search result clears and refills it.
	 */
	List<PayOrderInfo> allPayOrders=new ArrayList<PayOrderInfo>();
	private void updateTextColorByCurrent(int currentId){
		// The fixed bound of 3 matches the three entries initView adds to each list.
		for(int i=0; i<3; i++){
			if(currentId==i){
				tv_lists.get(i).setTextColor(getResources().getColor(R.color.text_blure));
				iv_lists.get(i).setVisibility(View.VISIBLE);
			}else{
				tv_lists.get(i).setTextColor(getResources().getColor(R.color.text_light_black));
				iv_lists.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}
}
