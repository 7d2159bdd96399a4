/*
 * Collects a real name and an ID number, checks them locally and submits them with setID. When the
 * isRealNameAuth extra is "2", it instead fills the fields from the passed-in name and number and
 * hides the submit view. A successful submit closes the screen and posts "safe_updatge", which
 * Activity_Safe handles by reloading its data.
 */
package com.norrono.www.activity.fragment.my.set;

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

import de.greenrobot.event.EventBus;

public class Activity_ID extends BaseActivity {
    Activity_ID _this;

    ImageView back;
    private TextView sure;
    private EditText personName, personId;
    /**
     * Blocks a second setID call while one is pending; it is reset in both callbacks.
     */
    private boolean isTasking = false;
    private String realName, idNumber, isRealNameAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id);
        _this = this;
        isRealNameAuth = getIntent().getStringExtra("isRealNameAuth");
        // The name and number extras are read only for an already-verified user; otherwise
        // realName and idNumber stay null.
        if ("2".equals(isRealNameAuth)) {
            realName = getIntent().getStringExtra("realName");
            idNumber = getIntent().getStringExtra("idNumber");
        }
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
        if ("2".equals(isRealNameAuth)) {
            personName.setText(realName);
            personId.setText(idNumber);
            // With the submit view hidden, a verified user has no way to send the form again.
            sure.setVisibility(View.GONE);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRealName();
            }
        });
    }

    private void attemptRealName() {
        if (isTasking) {
            return;
        }
        String strName = personName.getText().toString();
        String strId = personId.getText().toString();
        if (TextUtils.isEmpty(strName)) {
            ToastUtils.showShort(_this, "请填写正确的身份信息！");
            personName.requestFocus();
            return;
        }
        // Besides the ZhengZeUtil check, the name needs at least two characters, so a
        // one-character entry fails here.
        if (!ZhengZeUtil.isNameValid(strName) || strName.length() < 2) {
            ToastUtils.showShort(_this, "2-10位汉字组合姓名！");
            personName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(strId)) {
            ToastUtils.showShort(_this, "请填写正确的身份信息！");
            personId.requestFocus();
            return;
        }
        String cardNo = "";
        try {
            // Any non-empty result is treated as a format error below; only an empty string lets
            // the request go ahead.
            cardNo = IDCard.IDCardValidate(strId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"".equals(cardNo)) {
            ToastUtils.showShort(_this, "亲，身份格式不正确");
            personId.requestFocus();
            return;
        }
        // Set only after every local check passes, so rejected input never blocks a later tap.
        isTasking = true;
        ServiceVersion.getInstance().setID(_this, strName, strId, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this, backString.getMsg());
                _this.finish();
                isTasking = false;
                // Posted after finish() is scheduled. Activity_Safe, while registered, refreshes
                // its status in response.
                EventBus.getDefault().post("safe_updatge");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
                isTasking = false;
            }
        });
    }

}
