/*
 * Verifies a user's real name and ID number before a new card password can be set. Tapping the
 * confirm button checks both fields locally, then sends them to the server through checkID. On
 * success it opens Activity_BindCardSetPassWord and closes itself; on failure it shows the
 * server's message. The isTasking flag is set just before the request and cleared in both
 * callbacks, so taps made while a request is pending are ignored.
 */
package com.norrono.www.activity.fragment.my.set.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.IDCard;
import com.norrono.www.util.ToastUtils;
import com.norrono.www.util.ZhengZeUtil;

public class Activity_BindCardForgrtPassWord extends BaseActivity {

    /**
     * Refers to this activity so that the anonymous click listeners and network callbacks can pass
     * it as the Context.
     */
    public Activity_BindCardForgrtPassWord _this;
    ImageView back;
    TextView sure;

    private EditText personName, personId;
    /**
     * True only from the moment checkID is sent until one of its two callbacks runs.
     */
    private boolean isTasking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcardforgetpassword);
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

        sure = (TextView) findViewById(R.id.sure);
        personName = (EditText) findViewById(R.id.name);
        personId = (EditText) findViewById(R.id.idnumber);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRealName();
            }
        });
    }

    private void attemptRealName() {

        //防止重复点击
        if (isTasking) {
            return;
        }

        String personame = personName.getText().toString();
        String idNumber = personId.getText().toString();

        if (TextUtils.isEmpty(personame)) {
            ToastUtils.showShort(_this, "请填写正确的身份信息！");
            personName.requestFocus();
            return;
        } else if (!ZhengZeUtil.isNameValid(personame) || personame.length() < 2) {
            ToastUtils.showShort(_this, "2-10位汉字组合姓名！");
            personName.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.showShort(_this, "请填写正确的身份信息！");
            personId.requestFocus();
            return;
        }

        // IDCard.IDCardValidate is treated as returning an empty string for an accepted number;
        // any other text counts as an error. If the call throws, errorID keeps its initial empty
        // value, so the check below lets the number through.
        String errorID = "";

        try {
            errorID = IDCard.IDCardValidate(idNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!"".equals(errorID)) {
            ToastUtils.showShort(_this, "亲，身份格式不正确");
            personId.requestFocus();
            return;
        }


        // The flag is set only after every local check has passed, so a failed validation never
        // blocks a later tap.
        isTasking = true;
        ServiceVersion.getInstance().checkID(_this,personame, idNumber, new BaseService.CallBack<BackString>(){

            @Override
            public void onSuccess(BackString s) {
                ToastUtils.showShort(_this,s.getMsg());
                Intent intent = new Intent(_this, Activity_BindCardSetPassWord.class);
                startActivity(intent);
                // The flag is cleared before finish, so the screen stays usable if it is kept
                // open.
                isTasking = false;
                _this.finish();
            }

            @Override
            public void onFailure(String msg) {

                ToastUtils.showShort(_this,msg);
                isTasking = false;
            }
        });

    }
}
