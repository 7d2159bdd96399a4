/*
 * Sets the password for a new account during registration, using the phone number passed in by the
 * previous screen. The register button runs local format checks on the password in a fixed order
 * and stops at the first failure with a toast. When every check passes, it calls the registration
 * service. On success, the returned user id and access token are stored as the logged-in session
 * and Activity_RegisterSuccess is opened in place of this screen.
 */
package com.norrono.www.activity.fragment.my.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.login.LoginBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;
import com.norrono.www.util.ZhengZeUtil;

public class Activity_RegisterSetPassword extends BaseActivity {
    /**
     * Self-reference used inside the anonymous listeners and service callbacks as their Context
     * and to call finish.
     */
    Activity_RegisterSetPassword activity;

    ImageView back;
    EditText passwordnumber;
    View show;
    View register;
    View xieyi;

    /**
     * Tracks whether the password is shown as plain text; it starts false to match the default
     * masked display.
     */
    boolean isOpenEye=false;
    /**
     * Phone number from the "phone" intent extra; it is null if the starting Intent did not carry
     * that extra.
     */
    String phone;
    String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before any listener is created, since initView's handlers all reach the screen
        // through this field.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);
        phone=getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        passwordnumber = (EditText) findViewById(R.id.passwordnumber);
        show = findViewById(R.id.show);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, the eye icon's selected state and the transformation
                // method together, so all three stay in step.
                if(!isOpenEye){
                    show.setSelected(true);
                    isOpenEye=true;
                    passwordnumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    show.setSelected(false);
                    isOpenEye=false;
                    passwordnumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //使光标始终在最后即可
                passwordnumber.setSelection(passwordnumber.getText().toString().length());
            }
        });
        register = findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure returns: empty, then the two toasts
                // for all digits or all letters, then the allowed-character and length rule.
                String passwordString=passwordnumber.getText().toString();
                if (TextUtils.isEmpty(passwordString)) {
                    ToastUtils.showShort(activity, "密码不能为空");
                    passwordnumber.requestFocus();
                    return;
                }else if(!TextUtils.isEmpty(passwordString) && ZhengZeUtil.textNameTemp1(passwordString)){
                    ToastUtils.showShort(activity, "密码不能全为数字");
                    passwordnumber.requestFocus();
                    return;
                }else if(!TextUtils.isEmpty(passwordString) && ZhengZeUtil.isAllEnglish(passwordString)){
                    ToastUtils.showShort(activity, "密码不能全为字母");
                    passwordnumber.requestFocus();
                    return;
                }else if(!ZhengZeUtil.isPasswordValid_OnlyNumAndLeter(passwordString)||!(passwordString.length()>=6&&passwordString.length()<=16)){
                    ToastUtils.showShort(activity, "密码为6-16位字母和数字组成的密码");
                    passwordnumber.requestFocus();
                    return;
                } else {
                    // The text is read again from the field here rather than reusing
                    // passwordString; both hold the same value at this point.
                    toRegister(phone,passwordnumber.getText().toString());
                }
            }
        });

        xieyi = findViewById(R.id.xieyi);
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web screen on the user agreement page, passing a target type, a
                // title and a page address as extras.
                Intent it=new Intent(activity,ActivityWeb.class);
                it.putExtra("towhere","web");
                it.putExtra("title","用户协议");
                it.putExtra("url","https://portal.example/portal/userAgreement.html");
                startActivity(it);
            }
        });
    }
    /**
     * Sends the phone and password to the registration service; the result arrives asynchronously
     * in one of the two callbacks.
     */
    public void toRegister(String phone,String passWord){
              ServiceVersion.getInstance().setRegister(activity,phone,passWord, new BaseService.CallBack<LoginBack>() {
                  @Override
                  public void onSuccess(final LoginBack back) {
                      ToastUtils.showShort(activity,back.getMsg());
                      // The session flag, user id and token are written before the next screen
                      // starts, so that screen can already make requests as the logged-in user.
                      PreferenceUtil.putBoolean(activity,"hasLogin",true);
                      PreferenceUtil.putString(activity, "userId",back.getData().getUserId());
                      PreferenceUtil.putString(activity, "accessToken",back.getData().getAccessToken());
                      Intent it=new Intent(activity, Activity_RegisterSuccess.class);
                      startActivity(it);
                      // Finishing here keeps Back on the success screen from returning to the
                      // password form.
                      activity.finish();
                  }
                  @Override
                  public void onFailure(String errorMsg) {
                      // On failure the form stays open with its input intact, so the user can edit
                      // and resubmit.
                      ToastUtils.showShort(activity,errorMsg);
                  }
              });

    }
}
