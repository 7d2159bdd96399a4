/*
 * Lets a user who forgot their password set a new one for the phone number passed in the
 * "phonenumber" extra, with that number shown masked. The new password goes through the same
 * ordered format checks as registration and must also equal the confirmation field. After that,
 * the password is sent to the server. On success, the stored session is cleared, the app's main
 * screen opens with extras pointing to the login flow, and a "clearSign" event is posted on
 * EventBus.
 */
package com.norrono.www.activity.fragment.my.login;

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
import com.norrono.www.bean.login.Login;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;
import com.norrono.www.util.ZhengZeUtil;

import de.greenrobot.event.EventBus;

public class Activity_SetPasswordAgain extends BaseActivity {
    Activity_SetPasswordAgain activity;

    ImageView back;
    EditText passwordnumber;
    EditText passwordnumber_again;
    TextView phonenumber;
    View ok;

    /**
     * The empty default is replaced in onCreate by the intent extra before initView reads it.
     */
    String phonenumberStr="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpasswordagain);
        phonenumberStr=getIntent().getStringExtra("phonenumber");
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
        phonenumber = (TextView) findViewById(R.id.phonenumber);

        // Only an 11-character number is masked, keeping the first three and last four characters:
        // "12345678901" is shown as "123****8901". Other lengths hide the label.
        if(phonenumberStr.length()==11) {
            phonenumber.setText("忘记密码的手机号：" + phonenumberStr.substring(0, 3) + "****" + phonenumberStr.substring(7, 11));
        }else{
            phonenumber.setVisibility(View.GONE);
        }
        passwordnumber = (EditText) findViewById(R.id.passwordnumber);
        passwordnumber_again = (EditText) findViewById(R.id.passwordnumber_again);

        ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each format check stops at the first failure and focuses the new-password field;
                // the match check runs only after all of them pass.
                String newPassword = passwordnumber.getText().toString();
                String rePassword = passwordnumber_again.getText().toString();

                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showShort(activity, "密码不能为空");
                    passwordnumber.requestFocus();
                    return;
                } else if (!TextUtils.isEmpty(newPassword) && ZhengZeUtil.textNameTemp1(newPassword)) {
                    ToastUtils.showShort(activity, "密码不能全为数字");
                    passwordnumber.requestFocus();
                    return;
                } else if (!TextUtils.isEmpty(newPassword) && ZhengZeUtil.isAllEnglish(newPassword)) {
                    ToastUtils.showShort(activity, "密码不能全为字母");
                    passwordnumber.requestFocus();
                    return;
                }else if(!ZhengZeUtil.isPasswordValid_OnlyNumAndLeter(newPassword)||!(newPassword.length()>=6&&newPassword.length()<=16)){
                    ToastUtils.showShort(activity, "密码为6-16位字母和数字组成的密码");
                    passwordnumber.requestFocus();
                    return;
                }

                // On a mismatch only the confirmation field is cleared, so the user re-types just
                // that field.
                if (!newPassword.equals(rePassword)) {
                    ToastUtils.showShort(activity, "确认密码与新密码不符");
                    passwordnumber_again.setText("");
                    passwordnumber_again.requestFocus();
                    return;
                }

                setPassword(phonenumberStr,passwordnumber.getText().toString());
            }
        });
    }

    /**
     * Calls the service to reset the password for the given number; only success changes local
     * state and navigation.
     */
    public void setPassword(String phoneNumber,String newPassword){
        ServiceVersion.getInstance().setNewPassword(activity, phoneNumber, newPassword, new BaseService.CallBack<Login>() {
            @Override
            public void onSuccess(Login login) {
                // The logged-in flag is set to false and the id and token to empty, so the user
                // must sign in again with the new password.
                PreferenceUtil.putBoolean(activity,"hasLogin",false);
                PreferenceUtil.putString(activity, "userId","");
                PreferenceUtil.putString(activity, "accessToken","");
                Intent it=new Intent(activity,MainActivity.class);
                // These extras are read by MainActivity to choose which tab and follow-up flow to
                // show.
                it.putExtra("toWhere","my");
                it.putExtra("toWhereAndOther", "login");
                startActivity(it);
                // Posts the "clearSign" string on EventBus after starting the main screen, for any
                // subscriber listening for it.
                EventBus.getDefault().post("clearSign");
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(activity, errorMsg);
            }
        });
    }
}
