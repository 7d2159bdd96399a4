/*
 * Lets the user set or change the login password, then forces a fresh login. The isLoginPassword
 * extra decides whether the old-password row is shown and which flag is sent to setLoginPwd. A tap
 * on the confirm view runs the checks in a fixed order. It stops at the first failure with a toast
 * and focus on that field, otherwise toChangePassword sends the request. On success the stored
 * session values are cleared, MainActivity is opened toward login, and "clearSign" is posted on
 * EventBus.
 */
package com.norrono.www.activity.fragment.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;
import com.norrono.www.util.ZhengZeUtil;

import de.greenrobot.event.EventBus;

public class Activity_ChangePassword extends BaseActivity {
    private Activity_ChangePassword _this;

    ImageView back;
    private EditText et_old_password, et_new_password, et_sure_password;
    private TextView btn_sure;
    private String oldPassword, newPassword, isLoginPassword;//1 未设置 2 设置
    /**
     * Set while a setLoginPwd request is pending and cleared in both callbacks, so repeated taps
     * send only one request.
     */
    private boolean isTasking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        _this = this;
        isLoginPassword = getIntent().getStringExtra("isLoginPassword");
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
        et_old_password = (EditText) findViewById(R.id.old_password);
        // Only "1" hides the old-password row and its divider. "2" or a missing extra leaves the
        // row visible, and only "2" makes the old password required below.
        if ("1".equals(isLoginPassword)) {
            findViewById(R.id.old_passwordview).setVisibility(View.GONE);
            findViewById(R.id.old_passwordviewline).setVisibility(View.GONE);
        } else {
            findViewById(R.id.old_passwordview).setVisibility(View.VISIBLE);
            findViewById(R.id.old_passwordviewline).setVisibility(View.VISIBLE);
        }
        et_new_password = (EditText) findViewById(R.id.new_password);
        et_sure_password = (EditText) findViewById(R.id.sure_password);
        btn_sure = (TextView) findViewById(R.id.sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTasking) {
                    return;
                }
                // Values are trimmed, so surrounding spaces never reach the length check or the
                // server.
                oldPassword = et_old_password.getText().toString().trim();
                newPassword = et_new_password.getText().toString().trim();
                String sure_password = et_sure_password.getText().toString().trim();

                if ("2".equals(isLoginPassword) && TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.showShort(_this, "旧密码为空");
                    et_old_password.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showShort(_this, "新密码为空哟！");
                    et_new_password.requestFocus();
                    return;
                }
                // The ZhengZeUtil rules are tried one after another on the new password, and the
                // first that matches stops the submit, so the user sees one message at a time.
                if (!TextUtils.isEmpty(newPassword) && ZhengZeUtil.textNameTemp1(newPassword)) {
                    ToastUtils.showShort(_this, "密码不能全为数字");
                    et_new_password.requestFocus();
                    return;
                }
                if (!TextUtils.isEmpty(newPassword) && ZhengZeUtil.isAllEnglish(newPassword)) {
                    ToastUtils.showShort(_this, "密码不能全为字母");
                    et_new_password.requestFocus();
                    return;
                }
                // Length is counted after trimming. For example, "abc12" (5 characters) fails here
                // even if the character check passes, and so does any 17-character value.
                if (!ZhengZeUtil.isPasswordValid_OnlyNumAndLeter(newPassword) || newPassword.length() < 6 || newPassword.length() > 16) {
                    ToastUtils.showShort(_this, "密码为6-16位字母和数字组成的密码");
                    et_new_password.requestFocus();
                    return;
                }
                // Only compared when a password already exists; with flag "1" the hidden old field
                // plays no part.
                if ("2".equals(isLoginPassword) && newPassword.equals(oldPassword)) {
                    ToastUtils.showShort(_this, "旧密码与新密码不能一样");
                    et_new_password.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(sure_password)) {
                    ToastUtils.showShort(_this, "确认密码为空！");
                    et_sure_password.requestFocus();
                    return;
                }
                // A mismatch clears only the confirmation field and keeps the new password for the
                // user to retype against.
                if (!newPassword.equals(sure_password)) {
                    ToastUtils.showShort(_this, "确认密码与新密码不符");
                    et_sure_password.setText("");
                    et_sure_password.requestFocus();
                    return;
                }
                toChangePassword(oldPassword, newPassword);
            }
        });

    }

    /**
     * Repeats the isTasking check, so a direct call also cannot overlap a running request.
     */
    private void toChangePassword(final String oldPassword, final String newPassword) {
        if (isTasking) {
            return;
        }
        isTasking = true;
        // The flag is "2" only when a password already exists; any other extra, including null,
        // sends "1".
        String flag = "1";
        if ("2".equals(isLoginPassword)) {
            flag = "2";
        }
        ServiceVersion.getInstance().setLoginPwd(_this, flag, oldPassword, newPassword, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this, backString.getMsg());
                isTasking = false;
                // finish() only schedules the close, so the preference clearing and navigation
                // below still run on this instance.
                finish();
                // Removes the login flag, user id and token from preferences, so the next login
                // starts without the old session values.
                PreferenceUtil.putBoolean(_this, "hasLogin", false);
                PreferenceUtil.putString(_this, "userId", "");
                PreferenceUtil.putString(_this, "accessToken", "");
                //跳转到登陆表示重新登录
                Intent intent = new Intent(_this, MainActivity.class);
                intent.putExtra("toWhere", "my");
                intent.putExtra("toWhereAndOther", "login");//跳转到登录
                startActivity(intent);
                // Every registered EventBus handler that takes a String receives this value.
                // Activity_Safe's handler ignores it, because it reacts only to "safe_updatge".
                EventBus.getDefault().post("clearSign");//退出登录
            }

            @Override
            public void onFailure(String msg) {
                // The message comes from the service layer. Clearing isTasking lets the user
                // correct the input and submit again.
                ToastUtils.showShort(_this, msg);
                isTasking = false;
            }
        });

    }

}
