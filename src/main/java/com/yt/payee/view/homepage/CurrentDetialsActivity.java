/*
 * Shows one payment order, received as the "tran_data" extra, and lets the operator act on it from
 * a title-bar popup: query its status, print it, or refund it. Each network call passes this
 * activity as the callback, so replies come back to onSuccess and are told apart by act, while
 * dialog results come back to callBack and are told apart by flag. A refund is a chain: refund
 * opens a password dialog, flag 1001 sends the password to checkShop, an act 17 success opens a
 * confirm dialog, flag 1003 calls tuikuan, and act 18 records the refund. payFlag on mPayOrder
 * decides which actions run, and each success updates it along with the local database.
 */
package com.yt.payee.view.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.bean.classity.PayOrderInfo;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.businessInterface.ICommonCallback;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.DialogUtil;
import com.yt.payee.db.DBDataUtils;
import com.yt.payee.printer.PrintHelper;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.PopupWindowCustom;
import com.yt.payee.view.custom.ToastView;

public class CurrentDetialsActivity extends BaseActivity implements ICommonCallback{

    @ViewInject(R.id.iv_type_image) private ImageView iv_type_image;
    @ViewInject(R.id.tv_name) private TextView tv_name;
    @ViewInject(R.id.tv_date) private TextView tv_date;
    @ViewInject(R.id.tv_price) private TextView tv_price;
    @ViewInject(R.id.tv_pay_flag) private TextView tv_pay_flag;
    @ViewInject(R.id.tv_deal_id) private TextView tv_deal_id;
    @ViewInject(R.id.tv_pay_number) private TextView tv_pay_number;
    @ViewInject(R.id.tv_deal_type) private TextView tv_deal_type;
    @ViewInject(R.id.tv_business_name) private TextView tv_business_name;
    @ViewInject(R.id.tv_user_code) private TextView tv_user_code;
    @ViewInject(R.id.tv_deal_name) private TextView tv_deal_name;
    @ViewInject(R.id.ivTitleRight) private ImageView ivTitleRight;

    PopupWindowCustom pWinCustom;
    /**
     * Set once in onCreate and then changed in place by onSuccess, so the screen, the database row
     * and later menu actions all see the updated payFlag.
     */
    private  PayOrderInfo mPayOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_details_activity);
        ViewUtils.inject(this);
        mPayOrder = (PayOrderInfo) getIntent().getSerializableExtra("tran_data");

        initView();
    }
    private void initView(){
        ivTitleRight.setVisibility(View.VISIBLE);

        tv_business_name.setText(ShareManager.getValue(this,"user_name"));
        if(mPayOrder!=null){
            tv_user_code.setText(mPayOrder.operate_code);
            // A tt of "1" picks the Alipay icon and "2" the WeChat icon; any other value, null
            // included, falls through to the Baidu icon.
            if("1".equals(mPayOrder.tt)){
                iv_type_image.setImageResource(R.drawable.home_alipay);
            }else if("2".equals(mPayOrder.tt)){
                iv_type_image.setImageResource(R.drawable.home_weixin);
            }else{
                iv_type_image.setImageResource(R.drawable.home_baidu);
            }
            tv_name.setText(mPayOrder.getNameByType());
            tv_date.setText(mPayOrder.t);
            tv_price.setText(mPayOrder.j);
            // Only payFlag 0, 1 and 2 set a label (waiting, collected, refunded); any other value
            // leaves the layout's default text.
            if(mPayOrder.payFlag==0){
                tv_pay_flag.setText("等待支付");
            }else if(mPayOrder.payFlag==1){
                tv_pay_flag.setText("收款成功");
            }else if(mPayOrder.payFlag==2){
                tv_pay_flag.setText("退款成功");
            }

            tv_deal_id.setText(mPayOrder.o);
            tv_pay_number.setText(mPayOrder.u);
            // pt follows the same pattern as tt: "1" barcode, "2" sound wave, anything else QR
            // code.
            if("1".equals(mPayOrder.pt)){
                tv_deal_type.setText("条码支付");
            }else if("2".equals(mPayOrder.pt)){
                tv_deal_type.setText("声波支付");
            }else{
                tv_deal_type.setText("二维码支付");
            }
        }
    }
    @OnClick(R.id.ivTitleRight)
    public void onRightClick(View v){
        if(pWinCustom==null) {
            pWinCustom = new PopupWindowCustom(CurrentDetialsActivity.this);
        }

        pWinCustom.showAsDropDown(v);
        pWinCustom.setOnChangedListener(onPWinLinstener);
    }
    private PopupWindowCustom.PWOnClickListener onPWinLinstener = new PopupWindowCustom
            .PWOnClickListener() {
        @Override
        public void OnClickPos(int nPos) {
            if(nPos==PopupWindowCustom.POPUP_QUERY_ORDER_STATE){
                payChk();
            }else if(nPos==PopupWindowCustom.POPUP_PRINT_ORDER){
                PrintHelper.printResult(CurrentDetialsActivity.this,mPayOrder);
            }else if(nPos==PopupWindowCustom.POPUP_RETURN){
                refund();
            }
        }
    };
    /**
     * Only an unpaid order (payFlag 0) is queried on the server; for any other state a toast
     * reports the state, and values other than 1 and 2 fall back to the not-paid message.
     */
    private void payChk(){
        //查询支付状态
        if(mPayOrder.payFlag==0){
            PayeeBusines.payChk(CurrentDetialsActivity.this,mPayOrder.o,this);
        }else {
            String msg = "此订单为未支付成功订单";
            if(mPayOrder.payFlag==1){
                msg = "此订单为支付成功订单";
            }else if(mPayOrder.payFlag==2){
                msg = "此订单为已退款订单";
            }
            ToastView.showToastLong(msg);
        }
    }
    /**
     * Refund is offered only for payFlag 1; the password dialog is the first step, and the actual
     * refund request waits until checkShop succeeds.
     */
    private void refund(){
        //退款
        if(mPayOrder.payFlag==1) {
            DialogUtil.showEditDialog(CurrentDetialsActivity.this,
                    "退款验证","请输入退款门店验证密码","确认",this);
        }else{
            String msg = "此订单为未支付成功订单";
            if(mPayOrder.payFlag==2){
                msg = "此订单为已退款订单";
            }
            ToastView.showToastLong(msg);
        }
    }

    @Override
    public void onSuccess(BaseResponse result, int act) {
        if(result!=null){
            // act 18 is the tuikuan reply: the server message is shown either way, and only on
            // success is the order marked refunded (payFlag 2), given ot from the reply data, and
            // saved.
            if(act==18){
                ToastView.showToastLong(result.m);
                if(result.isSuccess()){
                    PayOrderInfo orderInfo = JSON.parseObject(result.d,PayOrderInfo.class);
                    tv_pay_flag.setText("退款成功");
                    mPayOrder.payFlag = 2;
                    mPayOrder.ot = orderInfo.ot;
                    DBDataUtils.update(mPayOrder);
                }
            }else if(act==9){
                if(result.isSuccess()){
                    PayOrderInfo orderInfo = JSON.parseObject(result.d,PayOrderInfo.class);
                    mPayOrder.payFlag = 1;
                    mPayOrder.u = orderInfo.u;
                    DBDataUtils.update(mPayOrder);
                    tv_pay_flag.setText("收款成功");
                    tv_pay_number.setText(mPayOrder.u);

                    ToastView.showToastLong(result.m);
                } else{

                    ToastView.showToastLong("等待支付");
                }
            }else if(act==17){
                if(result.isSuccess()){
                    //门店验证成功
                    DialogUtil.showMsgDialog(CurrentDetialsActivity.this,"确认退款？",3,CurrentDetialsActivity.this);
                }else{
                    ToastView.showToastLong("验证失败");
                }
            }

        }
    }

    /**
     * Flag 1001 carries the typed password as obj, which must be a String; flag 1003 issues the
     * refund for order o with its j value and a fixed reason. Other flags do nothing, and every
     * call returns false.
     */
    @Override
    public boolean callBack(Context context, Object obj, int flag) {
        //退款
        if(flag==1003){
            PayeeBusines.tuikuan(CurrentDetialsActivity.this,mPayOrder.o,mPayOrder.j,"正常退款",this);
        }else if(flag==1001){//验证门店密码
            String pwd = (String) obj;
            PayeeBusines.checkShop(CurrentDetialsActivity.this,pwd,this);
        }
        return false;
    }
}
