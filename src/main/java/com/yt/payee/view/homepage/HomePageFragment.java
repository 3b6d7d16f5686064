/*
 * Builds the home tab: the logged-in operator and merchant name, a grid of types, and buttons that
 * open the payee, current-accounts and accounts screens. On the first view creation of a fragment
 * instance it also requests a software update check, starts Baidu push and sets up printing. The
 * update reply comes back to onSuccess as act 1011, which stores the raw data and hands the parsed
 * Update to UpdateManager.
 */
package com.yt.payee.view.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.Update;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.common.AppInfoStore;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.UpdateManager;
import com.yt.payee.common.utils.Utils;
import com.yt.payee.common.utils.http.BusinessException;
import com.yt.payee.common.utils.http.BusinessResolver;
import com.yt.payee.printer.PrintHelper;
import com.yt.payee.view.custom.ActivityTitle;
import com.yt.payee.view.homepage.adapter.GrideTypeAdapter;
import com.yt.payee.view.homepage.msg.MsgFragment;

public class HomePageFragment extends Fragment implements BusinessResolver.BusinessCallback<BaseResponse> {
    //标题栏
    @ViewInject(R.id.activityTitleName) private ActivityTitle title;
    @ViewInject(R.id.tv_userId) private TextView tv_userId;
    @ViewInject(R.id.tv_username) private TextView tv_username;
    @ViewInject(R.id.type_gridview) private GridView type_gridview;
    private Context mAppContext;
    private GrideTypeAdapter typeAdapter;
    /**
     * This is an instance field, so the one-time work runs again only for a new fragment instance,
     * not when the same instance rebuilds its view.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.baseframework_homepage,container,false);
        ViewUtils.inject(this,view);
        mAppContext=getActivity();
        initData();

        if(isFirst){
            PayeeBusines.updateSoft(mAppContext,this);
            isFirst = false;
            //BDPush
            autoBindBaiduYunTuiSong();
            PrintHelper.initPrint(mAppContext);

        }

        return view;
    }
    /**提供数据*/
    private void initData(){
        tv_userId.setText("操作号："+AppInfoStore.getLoginUserName());
        // The merchant line is set only when user info is loaded; otherwise the layout's default
        // text remains.
        if(LocalUserData.getInstance().getUserInfo()!=null) {
            tv_username.setText("商家名称：" + LocalUserData.getInstance().getUserInfo().s);
        }

        typeAdapter = new GrideTypeAdapter(mAppContext);
        type_gridview.setAdapter(typeAdapter);
    }

    @OnClick(R.id.btn_payee)
    public void doPayee(View v){
        startActivity(new Intent(mAppContext, PaeeCounterActivity.class));
    }

    @OnClick(R.id.btn_account)
    public void doAccount(View v){
        startActivity(new Intent(mAppContext, CurrentAccountsActivity.class));
    }

    @OnClick(R.id.bt_gocurrentAccounts)
    public void goCurrentAccounts(View v){
        startActivity(new Intent(mAppContext, AccountsActivity.class));
    }

    @OnItemClick(R.id.type_gridview)
    public void onTypeItemClick(AdapterView<?> parent, View view, int position, long id){
        // The tapped cell's type is sent as the "flag" extra, using position to index typeAdapter
        // through getTypeBean.
        Intent intent = new Intent(mAppContext,MsgFragment.class);
        intent.putExtra("flag",typeAdapter.getTypeBean(position).type);
        startActivity(intent);
    }
    private void autoBindBaiduYunTuiSong(){
        // Push binding uses the application context rather than the activity, with the key that
        // Utils.getMetaValue reads under "api_key".
        PushManager.startWork(mAppContext.getApplicationContext(), 0,
                Utils.getMetaValue(mAppContext, "api_key"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Refreshes the grid on every resume; typeAdapter is created in onCreateView, which runs
        // before onResume.
        typeAdapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSuccess(BaseResponse result, int act) {
        // Only act 1011 is handled. The raw data string is saved under "updateInfo" even when
        // parsing yields null, and UpdateManager is called only for a non-null result.
        if(act == 1011){

            if(result.isSuccess()) {
                //版本更新
             Update  updateInfo = JSON.parseObject(result.d, Update.class);
                ShareManager.setValue(mAppContext,"updateInfo", result.d);
                if(updateInfo!=null) {
                    UpdateManager.getUpdateManager().checkAppUpdate(mAppContext,updateInfo, null);
                }
            }

        }
    }
    @Override
    public void onError(BusinessException e, int act) {

    }
}
