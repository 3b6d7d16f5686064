/*
 * Drives the login screen: on creation it fills the inputs with the stored user name and password,
 * may log in at once when auto-login is set, and asks for a merchant number to download a key when
 * no stored key is found. The merchant number typed in the dialog comes back through callBack,
 * which starts the key request. Both the key request and the login request report to onSuccess on
 * this same object, told apart by the act code: 1 for the key, 2 for login. A successful login
 * stores the user info, the password choice and the set of user IDs, then opens the main frame and
 * closes this screen. Keyboard-shown events post delayed messages to the handler, which scrolls
 * the form.
 */
package com.yt.payee.view.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;
import com.yt.payee.bean.LocalUserData;
import com.yt.payee.bean.classity.KeyInfo;
import com.yt.payee.bean.classity.UserInfo;
import com.yt.payee.bean.classity.responseBean.BaseResponse;
import com.yt.payee.busines.PayeeBusines;
import com.yt.payee.businessInterface.ICommonCallback;
import com.yt.payee.common.AppInfoStore;
import com.yt.payee.common.ShareManager;
import com.yt.payee.common.utils.DialogUtil;
import com.yt.payee.view.FrameActivity;
import com.yt.payee.view.custom.BaseActivity;
import com.yt.payee.view.custom.ToastView;

import java.util.HashSet;
import java.util.Set;

/**
 * APP 登录界面
 */
public class LoginActicity extends BaseActivity implements ICommonCallback, SoftKeyBoardSatusView.SoftkeyBoardListener
{
    /**
     * Message code the handler answers by smooth-scrolling by the pixel amount carried in msg.obj.
     */
    final int WHAT_SCROLL = 0;
    
    /**
     * Message code sent by keyBoardInvisable.
     */
    final int WHAT_BTN_VISABEL = 1;
    
    @ViewInject(R.id.btnLogin)
    private TextView btnLogin;
    
    @ViewInject(R.id.et_username)
    private EditText et_username;
    
    @ViewInject(R.id.et_pws)
    private EditText et_pws;
    
    @ViewInject(R.id.login_soft_status_view)
    private SoftKeyBoardSatusView satusView;
    
    @ViewInject(R.id.lear_keyView)
    private View lear_keyView;
    
    @ViewInject(R.id.login_scrollview)
    private ScrollView login_scrollview;
    
    /**
     * 用户ID
     */
    private String userID;
    
    /**
     * 用户id的密码
     */
    private String userPwd;
    
    /**
     * 商户号
     */
    private String bussNumber;
    
    /**
     * 密钥
     */
    private String str_key;
    
    @ViewInject(R.id.cbRemberPassword)
    private CheckBox cbRemberPassword;
    
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_login_layout);
        // Injection must run before initData and the visibility calls, because those use the
        // @ViewInject fields, which stay null until it runs.
        ViewUtils.inject(this);
        initData();
        // An empty or missing "rsa_key" value means no key is stored yet, so the key link is shown
        // and the merchant-number dialog opens at once.
        str_key = ShareManager.getValue(this, "rsa_key");
        if (TextUtils.isEmpty(str_key))
        {
            lear_keyView.setVisibility(View.VISIBLE);
            // This activity is passed as the dialog callback, so the typed merchant number arrives
            // in callBack below.
            DialogUtil.showEditDialog(this,
                    "下载密钥",
                    "请输入商户号",
                    "下载",
                    this);
        }
        else
        {
            lear_keyView.setVisibility(View.GONE);
        }
        
        // Registers for keyboard show and hide events, which feed the scroll handler.
        satusView.setSoftKeyBoardListener(this);
    }
    
    /**
     * 用户名输入框的点击事件
     * 
     * @param view
     */
    @OnClick(R.id.et_username)
    public void clk_username(View view)
    {
        // scrollToBottom posts its work, so the scroll happens after the current click has been
        // handled.
        scrollToBottom(login_scrollview);
    }
    
    /**
     * 密码输入框的点击事件
     * 
     * @param view
     */
    @OnClick(R.id.et_pws)
    public void clk_password(View view)
    {
        scrollToBottom(login_scrollview);
    }
    
    @OnClick(R.id.btnLogin)
    public void login(View view)
    {
        // The fields are overwritten here so that onSuccess later saves exactly the values that
        // were sent.
        userID = et_username.getText().toString();
        userPwd = et_pws.getText().toString();
        
        if (TextUtils.isEmpty(userID))
        {
            ToastView.showToastLong("请输入用户名！");
            return;
        }
        
        if (TextUtils.isEmpty(userPwd))
        {
            ToastView.showToastLong("请输入密码！");
            return;
        }
        
        // The result arrives in onSuccess with act 2.
        PayeeBusines.login(this, userID, userPwd, this);
        
    }
    
    @OnClick(R.id.tvGetKey)
    public void showGetKeyDialog(View view)
    {
        DialogUtil.showEditDialog(this,
                "下载密钥",
                "请输入商户号",
                "下载",
                this);
    }
    
    /**
     * 初始化数据
     */
    private void initData()
    {
        userID = AppInfoStore.getLoginUserName();
        userPwd = AppInfoStore.getPasswordFormLocal();
        
        if (!TextUtils.isEmpty(userID))
        {
            et_username.setText(userID);
        }
        if (!TextUtils.isEmpty(userPwd))
        {
            et_pws.setText(userPwd);
        }
        // Auto-login needs all three: a stored name, a stored password and the "key_is_open_login"
        // flag, which counts as false when unset.
        boolean isAutoLogin = ShareManager.getBooleanValue(this, "key_is_open_login", false);
        //记住密码
        if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userPwd) && isAutoLogin)
        {
            PayeeBusines.login(this, userID, userPwd, this);
        }
        
    }
    
    @Override
    public void onSuccess(BaseResponse response, int act)
    {
        // A null response does nothing; a failed one shows its m message.
        if (response != null && response.isSuccess())
        {
            if (act == 1)
            {
                // The key payload in response.d is stored under the merchant number saved in
                // callBack, so callBack must have run before this response arrives.
                KeyInfo keyInfo = JSON.parseObject(response.d, KeyInfo.class);
                AppInfoStore.saveKeyMsg(bussNumber, keyInfo);
                lear_keyView.setVisibility(View.GONE);
            }
            else if (act == 2)
            {
                
                UserInfo userInfo = JSON.parseObject(response.d, UserInfo.class);
                LocalUserData.getInstance().setUserInfo(userInfo);
                //是否记住密码
                if (cbRemberPassword.isChecked())
                {
                    AppInfoStore.saveLoginPw(userPwd, userID);
                }
                else
                {
                    AppInfoStore.saveLoginPw("", userID);
                }
                
                saveUserCode();
                
                // finish removes the login screen, so going back from the frame does not return
                // here.
                startActivity(new Intent(LoginActicity.this, FrameActivity.class));
                finish();
                
            }
        }
        else if (response != null)
        {
            ToastView.showToastLong(response.m);
        }
    }
    
    private void saveUserCode()
    {
        // The stored set holds each user ID that has logged in; a new set is made when none is
        // stored.
        Set<String> userIds = ShareManager.getSetValue(this, "key_userIds");
        // The scan works like contains: with stored {"a","b"} and userID "b", isNew becomes false
        // and the set is unchanged.
        boolean isNew = true;
        if (userIds != null)
        {
            for (String value : userIds)
            {
                System.out.print(value + " ");
                if (userID.equals(value))
                {
                    isNew = false;
                    break;
                }
            }
            
            if (isNew)
                userIds.add(userID);
        }
        else
        {
            userIds = new HashSet<String>();
            userIds.add(userID);
        }
        
        // The set is written back whether or not it changed.
        ShareManager.setSetValues(this, "key_userIds", userIds);
        
    }
    
    @Override
    public boolean callBack(Context context, Object object, int flag)
    {
        // The cast expects the dialog to pass the typed merchant number as a String; it is kept so
        // onSuccess can store the key under it.
        bussNumber = (String)object;
        PayeeBusines.requestUserKey(this, bussNumber, this);
        return false;
    }
    
    /**
     * Scrolls to the last position, so the inputs and the login button sit at the bottom of the
     * viewport.
     */
    public void scrollToBottom(final ScrollView scrollview)
    {
        // The Handler binds to the calling thread, which for the click handlers is the UI thread,
        // so run executes there after pending events.
        final Handler mHandler = new Handler();
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (scrollview == null)
                {
                    return;
                }
                // The furthest scroll is content height minus viewport height: content 1200 and
                // view 800 give 400, while content shorter than the view gives a negative value
                // that is clamped to 0.
                int offset = scrollview.getChildAt(0).getMeasuredHeight() - scrollview.getHeight();
                if (offset < 0)
                {
                    offset = 0;
                }
                
                scrollview.scrollTo(0, offset);
            }
        });
    }
    
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        
        @Override
        public void dispatchMessage(Message msg)
        {
            // Default dispatch runs first, then the switch on the message code.
            super.dispatchMessage(msg);
            
            switch (msg.what)
            {
                case WHAT_SCROLL:
                    // Unboxes the Integer that keyBoardVisable stored in obj.
                    int move = (int)msg.obj;
                    login_scrollview.smoothScrollBy(0, move);
                    break;
                
                default:
                    break;
            }
        };
    };
    
    @Override
    public void keyBoardStatus(int w, int h, int oldw, int oldh)
    {
        
    }
    
    @Override
    public void keyBoardVisable(int move)
    {
        // The scroll is sent with a 100 ms delay rather than done at once; the handler then
        // scrolls by move pixels.
        Message message = new Message();
        message.what = WHAT_SCROLL;
        message.obj = move;
        handler.sendMessageDelayed(message, 100);
        
    }
    
    @Override
    public void keyBoardInvisable(int move)
    {
        handler.sendEmptyMessageDelayed(WHAT_BTN_VISABEL, 100);
    }

    
}
