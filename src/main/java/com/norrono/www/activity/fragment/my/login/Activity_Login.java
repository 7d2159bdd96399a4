/*
 * Drives the login screen through two paths. The first is a phone-and-password form, checked
 * locally before the server login call. The second is WeChat or QQ authorization through the
 * social SDK, followed by a server check of whether that third-party id is bound to a phone
 * number. Both paths save hasLogin, userId and accessToken in preferences on success. Completion
 * is signalled by posting the string "login_ok" on the default EventBus, which this activity
 * listens for between onCreate and onDestroy, so a login posted from another screen also closes
 * it.
 */
package com.norrono.www.activity.fragment.my.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.db.MyDbUtils;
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

public class Activity_Login extends BaseActivity {


    /**
     * Reference to this activity, used by the anonymous listeners and callbacks below in place of
     * Activity_Login.this.
     */
    Activity_Login _this;

    ImageView back;

    //手机号
    EditText phonenumber;

    //密码
    EditText passwordnumber;

    //密码眼睛
    View show;

    //是否打开眼睛
    boolean isOpenEye = false;

    //验证码登录
    TextView yanzhengma;

    //注册
    View register;

    //登录
    View login;

    //忘记密码
    TextView forgetpassword;

    //微信登录
    ImageView weixin;

    //qq登录
    ImageView qq;

    //用户协议
    TextView xieyi1;

    //隐私政策
    TextView xieyi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registering here lets onEventMainThread receive "login_ok"; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * login and isBindPhone return without sending a request while this is true, and every server
     * callback sets it back to false.
     */
    public boolean isTasking = false;// 任务开关

    private void initView() {

        // Created before any click can start authorization, because authListener.onStart shows
        // this dialog and the other callbacks close it.
        dialog = new ProgressDialog(_this);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });

        phonenumber = findViewById(R.id.phonenumber);
        passwordnumber = findViewById(R.id.passwordnumber);

        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, showing one toast and
                // focusing the field at fault; only input that passes every check reaches login().
                String phonenumber1 = phonenumber.getText().toString();
                String passwordnumber1 = passwordnumber.getText().toString();
                if (TextUtils.isEmpty(phonenumber1)) {
                    ToastUtils.showShort(_this, "手机号码不能为空");
                    phonenumber.requestFocus();
                } else if (!ZhengZeUtil.isMobileValid(phonenumber1)) {
                    ToastUtils.showShort(_this, "手机号格式不正确");
                    phonenumber.requestFocus();
                } else if (TextUtils.isEmpty(passwordnumber1)) {
                    ToastUtils.showShort(_this, "密码不能为空");
                    passwordnumber.requestFocus();
                } else if (!TextUtils.isEmpty(passwordnumber1) && ZhengZeUtil.textNameTemp1(passwordnumber1)) {
                    ToastUtils.showShort(_this, "密码不能全为数字");
                    passwordnumber.requestFocus();
                } else if (!TextUtils.isEmpty(passwordnumber1) && ZhengZeUtil.isAllEnglish(passwordnumber1)) {
                    ToastUtils.showShort(_this, "密码不能全为字母");
                    passwordnumber.requestFocus();
                } else if (!ZhengZeUtil.isPasswordValid_OnlyNumAndLeter(passwordnumber1) || !(passwordnumber1.length() >= 6 && passwordnumber1.length() <= 16)) {
                    ToastUtils.showShort(_this, "密码为6-16位字母和数字组成的密码");
                    passwordnumber.requestFocus();
                } else {
                    //可以登录操作
                    login(phonenumber1, passwordnumber1);
                }
            }
        });

        show = findViewById(R.id.show);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the eye view's selected state flip together, while the
                // transformation switches between plain text and masked characters.
                if (!isOpenEye) {
                    show.setSelected(true);
                    isOpenEye = true;
                    passwordnumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    show.setSelected(false);
                    isOpenEye = false;
                    passwordnumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //将光标移动到文本框末尾
                passwordnumber.setSelection(passwordnumber.getText().toString().length());
            }
        });

        // Code login, registration and password reset all open Activity_Register, and the
        // "towhere" extra tells it which mode to show.
        yanzhengma = findViewById(R.id.yanzhengma);
        yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_Register.class);
                intent.putExtra("towhere", "loginyanzhengma");
                startActivity(intent);
            }
        });

        register = findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_Register.class);
                intent.putExtra("towhere", "register");
                startActivity(intent);
            }
        });

        forgetpassword = findViewById(R.id.forgetpassword);
        forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_Register.class);
                intent.putExtra("towhere", "findpassword");
                startActivity(intent);
            }
        });

        weixin = findViewById(R.id.weixin);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the SDK authorization; the outcome arrives in authListener only because
                // onActivityResult forwards results to the SDK.
                UMShareAPI.get(_this).doOauthVerify(_this, SHARE_MEDIA.WEIXIN, authListener);
            }
        });

        qq = findViewById(R.id.qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI.get(_this).doOauthVerify(_this, SHARE_MEDIA.QQ, authListener);
            }
        });

        xieyi1 = findViewById(R.id.xieyi1);
        xieyi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement links open the same web activity, differing only in the title and
                // url extras.
                Intent intent = new Intent(_this, ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://material.example/portal/userAgreement.html");
                startActivity(intent);
            }
        });

        xieyi2 = findViewById(R.id.xieyi2);
        xieyi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://material.example/portal/private.html");
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the phone, the password and a fixed "1" to the login service. On success it shows the
     * server message, stores the login state and tokens, and posts "login_ok", which finishes this
     * activity through onEventMainThread. On failure it only shows the error, leaving the form
     * open for another try.
     */
    public void login(String phone, String password) {

        if (isTasking) return;

        ServiceVersion.getInstance().getLogin(_this, phone, password, "1", new BaseService.CallBack<LoginBack>() {
            @Override
            public void onSuccess(LoginBack loginBack) {
                ToastUtils.showLong(_this, loginBack.getMsg());
                PreferenceUtil.putBoolean(_this, "hasLogin", true);
                PreferenceUtil.putString(_this, "userId", loginBack.getData().getUserId());
                PreferenceUtil.putString(_this, "accessToken", loginBack.getData().getAccessToken());
                EventBus.getDefault().post("login_ok");
                isTasking = false;
            }

            @Override
            public void onFailure(String e) {
                ToastUtils.showShort(_this, e);
                isTasking = false;
            }
        });
    }

    /**
     * Saves the username and hasLogin flag in preferences and the user record through MyDbUtils,
     * then returns RESULT_OK with an empty intent to the caller and closes.
     */
    public void toLogin(String name, User user) {
        PreferenceUtil.putString(_this, "username", name);
        PreferenceUtil.putBoolean(_this, "hasLogin", true);
        MyDbUtils.saveUser(user);

        //跳转回原页面
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        _this.finish();
    }

    /**
     * EventBus calls this on the main thread for String events; null or empty strings are ignored,
     * and only "login_ok" closes the screen.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if ("login_ok".equals(event)) {
                _this.finish();
            }
        }
    }

    private ProgressDialog dialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of the third-party app's authorization screen to the SDK, which then
        // calls the matching authListener method.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the SDK's authorization outcome for both platforms; every path closes the progress
     * dialog shown in onStart.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);
            // WeChat sends bindFrom "1" with uid, falling back to openid when uid is empty. The
            // other branch sends "2" with uid, and QQ is the only other platform started here. For
            // example, WeChat data with an empty uid and openid "o1" leads to isBindPhone("1",
            // "o1").
            switch (platform.name()) {
                case "WEIXIN":
                    if (TextUtils.isEmpty(data.get("uid"))) {
                        isBindPhone("1", data.get("openid"));
                    } else {
                        isBindPhone("1", data.get("uid"));
                    }
                    break;
                default:
                    isBindPhone("2", data.get("uid"));
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            // The toast shows the platform name followed by the exception message.
            Toast.makeText(_this, "失败：" + platform.name() + "," + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(_this, "取消了" + platform.name(), Toast.LENGTH_LONG).show();
        }
    };

    //绑定手机号
    public void isBindPhone(String bindFrom, String bindId) {

        if (isTasking) return;

        // Asks the server whether this third-party id is already bound. If isFirstLogin is 2, it
        // opens Activity_Register in bindphone mode with bindfrom and bindid, and this screen
        // stays open. Any other value counts as logged in: the tokens are saved, a new user
        // (isNewUser "2") is sent to Activity_RegisterSuccess, and otherwise "login_ok" is posted.
        ServiceVersion.getInstance().checkBind(_this, bindFrom, bindId, new BaseService.CallBack<BindCheckBack>() {
            @Override
            public void onSuccess(BindCheckBack bindCheckBack) {

                // A null response or null data shows nothing and only clears isTasking.
                if (bindCheckBack != null && bindCheckBack.getData() != null) {
                    if (bindCheckBack.getData().getIsFirstLogin() == 2) {//未绑定
                        //进行绑定操作
                        Intent intent = new Intent(_this, Activity_Register.class);
                        intent.putExtra("towhere", "bindphone");
                        intent.putExtra("bindfrom", bindFrom);
                        intent.putExtra("bindid", bindId);
                        startActivity(intent);

                    } else {
                        ToastUtils.showShort(_this, "登录成功");

                        PreferenceUtil.putBoolean(_this, "hasLogin", true);
                        PreferenceUtil.putString(_this, "userId", bindCheckBack.getData().getUserId());
                        PreferenceUtil.putString(_this, "accessToken", bindCheckBack.getData().getAccessToken());

                        //如果是新用户，进入成功页面
                        if ("2".equals(bindCheckBack.getData().getIsNewUser())) {
                            Intent intent = new Intent(_this, Activity_RegisterSuccess.class);
                            startActivity(intent);
                        } else {
                            EventBus.getDefault().post("login_ok");
                        }

                        // Closes this screen on both the new-user and returning-user branches; on
                        // the returning branch the "login_ok" event also leads to finish.
                        _this.finish();
                    }
                }
                isTasking = false;
            }

            @Override
            public void onFailure(String e) {
                ToastUtils.showShort(_this, e);
                isTasking = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown stops EventBus from delivering "login_ok" to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
