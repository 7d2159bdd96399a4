/*
 * Drives one phone-number-plus-SMS-code screen for four flows, chosen by the "towhere" extra:
 * registration, code login, binding a phone to a third-party account, and password recovery.
 * onCreate maps that extra to a numeric type that is sent with code requests. initView then wires
 * a different handler onto the bottom button for each flow. Each handler runs toCheckPhone and
 * then toCheckYanZhengMa before calling a ServiceVersion method, and the login paths store
 * hasLogin, userId and accessToken through PreferenceUtil. Results from the weixin and qq OAuth
 * buttons flow through authListener into isBindPhone, which may open this screen again in
 * bindphone mode.
 */
package com.norrono.www.activity.fragment.my.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.login.BindCheckBack;
import com.norrono.www.bean.login.LoginBack;
import com.norrono.www.defaultview.MyCountTime;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;
import com.norrono.www.util.ZhengZeUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

// 手机号 验证码
// 已登录情况下，微信，qq登录
// 已登录情况下，手机号，验证码登录
// 注册情况下，手机号，验证码，行政协议
//找回密码时，输入手机号，验证码
public class Activity_Register extends BaseActivity {
    ImageView back;
    TextView title;

    EditText phonenumber;
    EditText yanzhengmanumber;
    TextView yanzhengma;

    TextView loginpassword;

    TextView yanzhengmanone;

    TextView button;

    //第三方登录
    View bind;
    ImageView weixin;
    ImageView qq;

    //是否显示同意用户协议之类
    View xieyi;
    TextView xieyi1;
    TextView xieyi2;

    Activity_Register context;
    /**
     * Holds the flow key read from the "towhere" extra in onCreate, which replaces this initial
     * value. initView and checkYanZhengMa both branch on it again later.
     */
    String where = "register";
    /**
     * Sent as the type argument of both code requests. For example, "findpassword" sets 4, so
     * getYanZhengMa and getYanZhengMaYanZheng both receive 4.
     */
    int type = 2;//类型: 1注册 2验证码登录/绑定手机号 4找回密码
    /**
     * Captured from the input when the bottom button is pressed. The findpassword branch of
     * checkYanZhengMa forwards this field, not its own parameter.
     */
    String phoneStr;
    String yanzhengmanumberStr;

    /**
     * Replaced with a new instance after each successful code request and started at once.
     */
    MyCountTime mMyCountTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every listener and service callback below uses context both as the Context and as the
        // activity to finish.
        context=this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // Registering lets onEventMainThread receive the "login_ok" string posted by any login
        // path, including one posted from another instance of this screen. onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);

        where=getIntent().getStringExtra("towhere");
        // Only the bindphone case reads more extras: bindfrom and bindid identify the third-party
        // account, and bindPhone later sends them with the phone and code. A key that matches no
        // case leaves type at 2.
        switch (where){
            case "register":
                type=1;
                break;
            case "loginyanzhengma":
                type=2;
                break;
            case "bindphone":
                type=2;
                bindfrom=getIntent().getStringExtra("bindfrom");
                bindid=getIntent().getStringExtra("bindid");
                break;
            case "findpassword":
                type=4;
                break;
        }
        // initView must run after where is set, because it picks the title, the button handler and
        // the view visibility from it.
        initView();
    }

    /**
     * authListener shows and closes this dialog around each OAuth attempt, so it must exist before
     * the weixin or qq buttons can be pressed. initView therefore creates it before wiring any
     * listener.
     */
    private ProgressDialog   dialog;
    private void initView() {
        dialog=new ProgressDialog(context);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });

        //顶部标题
        title=(TextView)findViewById(R.id.title);

        //输入手机号
        phonenumber=(EditText)findViewById(R.id.phonenumber);

        //输入验证码
        yanzhengmanumber=(EditText)findViewById(R.id.yanzhengmanumber);
        yanzhengma=(TextView)findViewById(R.id.yanzhengma);
        // Requests a code only when the phone passes toCheckPhone. The code input is not looked at
        // here.
        yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone=phonenumber.getText().toString();
                if(toCheckPhone(phone)){
                    toSetYanZhengMa(phone);
                }
            }
        });

        //密码登录
        loginpassword=(TextView)findViewById(R.id.loginpassword);
        // Finishing returns to whatever screen started this one. The link is made visible only in
        // code-login and bind modes.
        loginpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });

        //收不到验证码
        yanzhengmanone=(TextView)findViewById(R.id.yanzhengmanone);
        yanzhengmanone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context, ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", "验证码收不到");
                intent.putExtra("url", "file:////android_asset/user.html");
                startActivity(intent);
            }
        });

        // 底部按钮
        button=(TextView)findViewById(R.id.button);

        //微信，qq
        bind=findViewById(R.id.bind);
        weixin=(ImageView)findViewById(R.id.weixin);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMShareAPI.get(context).doOauthVerify(context,SHARE_MEDIA.WEIXIN,authListener);
            }
        });
        qq=(ImageView)findViewById(R.id.qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMShareAPI.get(context).doOauthVerify(context,SHARE_MEDIA.QQ,authListener);
            }
        });

        // register and findpassword both call checkYanZhengMa, which branches on where again to
        // choose the next screen. loginyanzhengma logs in directly and bindphone binds. The
        // third-party row is made visible only for register; the other cases leave the layout
        // default.
        switch (where){
            case "register":
                title.setText("手机注册");
                button.setText("下一步");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phoneStr=phonenumber.getText().toString();
                        yanzhengmanumberStr=yanzhengmanumber.getText().toString();

                        if(toCheckPhone(phoneStr)){
                            if(toCheckYanZhengMa(yanzhengmanumberStr)){
                                checkYanZhengMa(phoneStr,yanzhengmanumberStr);
                            }
                        }
                    }
                });
                loginpassword.setVisibility(View.GONE);
                bind.setVisibility(View.VISIBLE);
                break;
            case "loginyanzhengma":
                title.setText("验证码登录");
                button.setText("登录");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phoneStr=phonenumber.getText().toString();
                        yanzhengmanumberStr=yanzhengmanumber.getText().toString();

                        if(toCheckPhone(phoneStr)){
                            if(toCheckYanZhengMa(yanzhengmanumberStr)){
                                loginYanZhengMa(phoneStr,yanzhengmanumberStr);
                            }
                        }
                    }
                });
                loginpassword.setVisibility(View.VISIBLE);
                break;
            case "bindphone":
                title.setText("绑定手机号");
                button.setText("绑定");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phoneStr=phonenumber.getText().toString();
                        yanzhengmanumberStr=yanzhengmanumber.getText().toString();

                        if(toCheckPhone(phoneStr)){
                            if(toCheckYanZhengMa(yanzhengmanumberStr)){
                                bindPhone(phoneStr,yanzhengmanumberStr);
                            }
                        }
                    }
                });
                loginpassword.setVisibility(View.VISIBLE);
                break;
            case "findpassword":
                title.setText("找回密码");
                button.setText("下一步");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phoneStr=phonenumber.getText().toString();
                        yanzhengmanumberStr=yanzhengmanumber.getText().toString();

                        if(toCheckPhone(phoneStr)){
                            if(toCheckYanZhengMa(yanzhengmanumberStr)){
                                checkYanZhengMa(phoneStr,yanzhengmanumberStr);
                            }
                        }
                    }
                });
                loginpassword.setVisibility(View.GONE);
                loginpassword.setVisibility(View.GONE);
                break;
        }

        //如果是注册，显示行政协议和第三方按钮
        xieyi=findViewById(R.id.xieyi);
        xieyi1=(TextView)findViewById(R.id.xieyi1);
        xieyi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context, ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://material.sports-app.example/portal/userAgreement.html");
                startActivity(intent);
            }
        });
        xieyi2=(TextView)findViewById(R.id.xieyi2);
        xieyi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context, ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://material.sports-app.example/portal/private.html");
                startActivity(intent);
            }
        });

        // The agreement links are turned on only in register mode. Other modes keep the layout's
        // default visibility for xieyi.
        if("register".equals(where)){
            xieyi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set true only by toSetYanZhengMa and cleared by every callback. While it is true,
     * checkYanZhengMa, loginYanZhengMa, isBindPhone and bindPhone return without sending a
     * request.
     */
    public boolean isTasking = false;

    /**
     * 获取验证码
     * @param phone 手机号
     */
    public void toSetYanZhengMa(String phone) {
        // Marks a request as in flight before calling the service, so a submit pressed before the
        // reply arrives is ignored.
        isTasking=true;
        ServiceVersion.getInstance().getYanZhengMa(context,phone,type, new BaseService.CallBack<String>() {
            @Override
            public void onSuccess(String back) {
                // Builds a new MyCountTime on the yanzhengma view with 60000 and 1000 and starts
                // it. The view is then re-enabled and the server's message is shown.
                mMyCountTime=new MyCountTime(context, 60000,1000,yanzhengma,"重新获取","",null,false);
                mMyCountTime.start();
                isTasking = false;
                yanzhengma.setEnabled(true);
                ToastUtils.showShort(context,back);
            }
            @Override
            public void onFailure(String msg) {
                isTasking = false;
                yanzhengma.setEnabled(true);
                ToastUtils.showShort(context,msg);
            }
        });
    }

    /**
     * Returns true only for a non-empty number that ZhengZeUtil.isMobileValid accepts. On either
     * failure it shows a toast and moves focus to the phone input, so callers only need to stop.
     */
    public boolean toCheckPhone(String phonenumberStr){
        if(TextUtils.isEmpty(phonenumberStr)) {
            ToastUtils.showShort(context, "手机号码不能为空");
            phonenumber.requestFocus();
            return false;
        }
        if(!ZhengZeUtil.isMobileValid(phonenumberStr)){
            ToastUtils.showShort(context, "手机号格式不正确");
            phonenumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Accepts only a code of exactly six characters. "12345" fails the length test with 验证码不正确,
     * while an empty string fails earlier with 验证码不能为空. The characters themselves are not checked,
     * so letters pass.
     */
    public boolean toCheckYanZhengMa(String yanzhengma){
        if(TextUtils.isEmpty(yanzhengma)) {
            ToastUtils.showShort(context, "验证码不能为空");
            yanzhengmanumber.requestFocus();
            return false;
        }else if(yanzhengma.length()!=6){
            ToastUtils.showShort(context, "验证码不正确");
            yanzhengmanumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 验证验证码
     * @param phoneNumber 手机号
     * @param yanzhengmaNumber 验证码
     */
    public void checkYanZhengMa(String phoneNumber,String yanzhengmaNumber){
        // Verifies the code on the server with the current type. Only the register and
        // findpassword handlers call it.
        if (isTasking) {
            return;
        }
        ServiceVersion.getInstance().getYanZhengMaYanZheng(context, phoneNumber, yanzhengmaNumber, type, new BaseService.CallBack<LoginBack>() {
            @Override
            public void onSuccess(LoginBack loginBack) {
                // Password recovery stores the returned userId and accessToken but writes hasLogin
                // as false, then opens Activity_SetPasswordAgain with phoneStr. Registration
                // stores nothing and passes the phone and code on to Activity_RegisterSetPassword.
                // This screen stays open in both cases.
                if("findpassword".equals(where)){
                    PreferenceUtil.putBoolean(context, "hasLogin", false);
                    PreferenceUtil.putString(context, "userId", loginBack.getData().getUserId());
                    PreferenceUtil.putString(context, "accessToken", loginBack.getData().getAccessToken());

                    Intent intent=new Intent(context,Activity_SetPasswordAgain.class);
                    intent.putExtra("phonenumber",phoneStr);
                    startActivity(intent);
                }else if("register".equals(where)){
                    Intent intent=new Intent(context,Activity_RegisterSetPassword.class);
                    intent.putExtra("phone",phoneNumber);
                    intent.putExtra("yanzhengma",yanzhengmaNumber);
                    startActivity(intent);
                }
                isTasking=false;
            }
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(context, msg);
                isTasking=false;
            }
        });
    }

    /**
     * 验证码登录
     * @param phoneNumber 手机号
     * @param yanzhengmaNumber 验证码
     */
    public void loginYanZhengMa(String phoneNumber,String yanzhengmaNumber){
        if (isTasking) {
            return;
        }
        // The literal "2" is the login mode passed to getLogin along with the phone and code.
        ServiceVersion.getInstance().getLogin(context, phoneNumber, yanzhengmaNumber, "2", new BaseService.CallBack<LoginBack>() {
            @Override
            public void onSuccess(LoginBack loginback) {
                ToastUtils.showShort(context, loginback.getMsg());
                //登录成功，修改sp状态
                PreferenceUtil.putBoolean(context, "hasLogin", true);
                PreferenceUtil.putString(context, "userId", loginback.getData().getUserId());
                PreferenceUtil.putString(context, "accessToken", loginback.getData().getAccessToken());
                // An isNewUser of "2" opens Activity_RegisterSuccess. Otherwise "login_ok" is
                // posted, which closes every registered screen, this one included through
                // onEventMainThread. This activity finishes either way.
                if("2".equals(loginback.getData().getIsNewUser())) {
                    Intent intent=new Intent(context,Activity_RegisterSuccess.class);
                    startActivity(intent);
                }else{
                    EventBus.getDefault().post("login_ok");
                }
                context.finish();
                isTasking=false;
            }
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(context, msg);
                isTasking=false;
            }
        });
    }

    /**
     * Set from extras only in bindphone mode and read by bindPhone. isBindPhone has parameters
     * with the same names, and these shadow the fields inside it.
     */
    String bindfrom,bindid;
    /**
     * Called from authListener with "1" plus an id for WEIXIN, and with "2" plus the uid for other
     * platforms.
     */
    public void isBindPhone(final String bindfrom,String bindid){
        if (isTasking) {
            return;
        }
        ServiceVersion.getInstance().checkBind(context, bindfrom, bindid, new BaseService.CallBack<BindCheckBack>() {
            @Override
            public void onSuccess(BindCheckBack backdata) {
                // A null body or null data changes nothing on screen and only clears isTasking. An
                // isFirstLogin of 2 starts a fresh Activity_Register in bindphone mode with the
                // same bindfrom and bindid, and this screen stays open. Any other value is treated
                // as a completed login, with the same storage and isNewUser handling as
                // loginYanZhengMa.
                if(backdata!=null&&backdata.getData()!=null){
                    if(backdata.getData().getIsFirstLogin()==2){
                        Intent intent=new Intent(context,Activity_Register.class);
                        intent.putExtra("towhere","bindphone");
                        intent.putExtra("bindfrom",bindfrom);
                        intent.putExtra("bindid",bindid);
                        startActivity(intent);
                    }else{
                        ToastUtils.showShort(context, "登录成功");
                        PreferenceUtil.putBoolean(context, "hasLogin", true);
                        PreferenceUtil.putString(context, "userId", backdata.getData().getUserId());
                        PreferenceUtil.putString(context, "accessToken", backdata.getData().getAccessToken());
                        if("2".equals(backdata.getData().getIsNewUser())) {
                            Intent intent=new Intent(context,Activity_RegisterSuccess.class);
                            startActivity(intent);
                        }else{
                            EventBus.getDefault().post("login_ok");
                        }
                        context.finish();
                    }
                }
                isTasking=false;
            }
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(context, msg);
                isTasking=false;
            }
        });
    }

    public void bindPhone(String phoneNumber,String yanzhengmaNumber){
        if (isTasking) {
            return;
        }
        // Sends the bindfrom and bindid stored in onCreate together with the phone and code.
        // Success is handled the same way as a code login.
        ServiceVersion.getInstance().bindPhone(context, bindfrom,bindid, phoneNumber, yanzhengmaNumber, new BaseService.CallBack<LoginBack>() {
            @Override
            public void onSuccess(LoginBack loginback) {
                ToastUtils.showShort(context, loginback.getMsg());
                PreferenceUtil.putBoolean(context, "hasLogin", true);
                PreferenceUtil.putString(context, "userId", loginback.getData().getUserId());
                PreferenceUtil.putString(context, "accessToken", loginback.getData().getAccessToken());
                if("2".equals(loginback.getData().getIsNewUser())) {
                    Intent intent=new Intent(context,Activity_RegisterSuccess.class);
                    startActivity(intent);
                }else{
                    EventBus.getDefault().post("login_ok");
                }
                context.finish();
                isTasking=false;
            }
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(context, msg);
                isTasking=false;
            }
        });
    }
    //第三方登录监听器
    UMAuthListener authListener = new UMAuthListener() {
        // Shows the progress dialog here; the complete, error and cancel callbacks each close it.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);
            // For WEIXIN, uid is preferred and openid is the fallback when uid is empty, with
            // bindfrom "1". Every other platform sends uid with "2"; the only other platform wired
            // in this screen is QQ.
            switch (platform.name()){
                case "WEIXIN":
                    if(TextUtils.isEmpty(data.get("uid"))){
                        //传入 openid
                        isBindPhone("1",data.get("openid"));
                    }else{
                        //传入 uid
                        isBindPhone("1",data.get("uid"));
                    }
                    break;
                default:
                    //传入 uid
                    isBindPhone("2",data.get("uid"));
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            // The toast reports the platform name and the throwable's message.
            Toast.makeText(context, "失败：" + platform.name() + "," + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(context, "取消了" + platform.name(), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus stops delivering "login_ok" to this destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to complete the doOauthVerify flow and report it to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //收到登录成功事件时关闭本页
    public void onEventMainThread(String event) {
        // EventBus calls this for every String posted while this screen is registered, and only
        // "login_ok" finishes it. For example, when a bindphone screen succeeds with an isNewUser
        // other than "2", the register screen that opened it also closes.
        if(!TextUtils.isEmpty(event)&&"login_ok".equals(event))
            context.finish();
    }
}
