/*
 * A page view that inflates operate_view into itself and turns taps on three child views into
 * launches of PerExpenseActivity, ExpenseSumRankActivity and OpreateRankActivity. Each activity is
 * started from the Context given to the constructor.
 */
package com.yt.payee.view.sum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;

public class OperateLayout extends LinearLayout {
    Intent intent;
    private Context context;

    public OperateLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // With attachToRoot true the inflated views become children of this layout.
        // ViewUtils.inject then finds them by id for the @OnClick handlers, so it has to run after
        // inflating.
        LayoutInflater.from(getContext()).inflate(R.layout.operate_view, this, true);
        ViewUtils.inject(this);
    }

    @OnClick(R.id.ll_per_operate)
    public void onClickExpense(View view) {
        context.startActivity(new Intent(context, PerExpenseActivity.class));
    }

    @OnClick(R.id.ll_expense_sort)
    public void onClickExpenseSumRank(View view) {
        context.startActivity(new Intent(context, ExpenseSumRankActivity.class));
    }

    @OnClick(R.id.tv_operate_rank)
    public void onClickOpreateRank(View view) {
        context.startActivity(new Intent(context, OpreateRankActivity.class));
    }


}
