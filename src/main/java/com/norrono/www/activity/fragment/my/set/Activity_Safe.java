/*
 * Shows the account's security status (phone, login password, real-name check, bank card) as
 * loaded by getSafe, and routes taps to the matching screen. The loaded UserSafeInfo drives both
 * the labels and every click decision. Data is loaded on creation and again whenever a
 * "safe_updatge" String arrives over EventBus. Registration in onCreate is undone in onDestroy, so
 * events reach only a live instance. In the status flags "1" means not done, and the card counts
 * as bound only when both card flags are "2".
 */
package com.norrono.www.activity.fragment.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardOK;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardSetPassWord;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.login.UserSafeInfo;
import com.norrono.www.bean.login.UserSafeInfoBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_Safe extends BaseActivity {
    public Activity_Safe _this;
    ImageView back;//返回
    TextView phonenumber, card, password, id_card;//各字段
    View card_view, password_view, id_card_view;//布局点击
    /**
     * Stays null until getSafe succeeds. A tap before that, or after a failed load, is ignored
     * by the click handlers.
     */
    UserSafeInfo usi;
    String idNumber;//银行卡号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Must stay paired with the register call in onCreate; otherwise EventBus keeps a
        // reference to this destroyed activity and keeps calling its handler.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        password_view = findViewById(R.id.password_view);
        password_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usi == null) {
                    return;
                }
                Intent intent = new Intent(_this, Activity_ChangePassword.class);
                // Passes the raw flag through, so Activity_ChangePassword can decide whether to
                // ask for the old password.
                intent.putExtra("isLoginPassword", usi.getIsLoginPassword());
                startActivity(intent);
            }
        });
        password = (TextView) findViewById(R.id.password);
        id_card_view = findViewById(R.id.id_card_view);
        id_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usi == null) {
                    return;
                }
                // Only an unverified user ("1") can open the ID screen; any other value, including
                // an unexpected one, just shows the toast.
                if ("1".equals(usi.getIsRealNameAuth())) {
                    Intent intent = new Intent(_this, Activity_ID.class);
                    intent.putExtra("isRealNameAuth", usi.getIsRealNameAuth());
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(_this, "已实名认证过不能更改");
                }
            }
        });
        id_card = (TextView) findViewById(R.id.id_card);
        card_view = findViewById(R.id.card_view);
        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usi == null) {
                    return;
                }
                // Card binding requires real-name verification first. For a verified user, a card
                // not shown as bound leads to binding, and anything else opens the bound-card view
                // with the stored number.
                if ("1".equals(usi.getIsRealNameAuth())) {
                    ToastUtils.showShort(_this, "请先进行实名认证");
                    Intent intent = new Intent(_this, Activity_ID.class);
                    intent.putExtra("isRealNameAuth",usi.getIsRealNameAuth());
                    startActivity(intent);
                } else if (!"1".equals(usi.getIsRealNameAuth()) && !("2".equals(usi.getIsBankCardCheckPassword()) && "2".equals(usi.getIsBindBankCard()))) {
                    //绑定银行卡
                    Intent intent = new Intent(_this, Activity_BindCardSetPassWord.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(_this, Activity_BindCardOK.class);
                    // idNumber holds the bank card number copied from the last successful load,
                    // not the ID-card number.
                    intent.putExtra("idNumber", idNumber);
                    startActivity(intent);
                }
            }
        });
        card = (TextView) findViewById(R.id.card);
    }

    public void initData() {
        ServiceVersion.getInstance().getSafe(_this, new BaseService.CallBack<UserSafeInfoBack>() {
            @Override
            public void onSuccess(UserSafeInfoBack userSafeInfoBack) {
                // A null response or null data leaves the previous usi and labels in place, as
                // onFailure does, so a failed refresh never clears what is shown.
                if (userSafeInfoBack != null && userSafeInfoBack.getData() != null) {
                    usi = userSafeInfoBack.getData();
                    phonenumber.setText(usi.getLoginPhoneNumber());
                    password.setText("1".equals(usi.getIsLoginPassword()) ? "未设置" : "已设置");
                    // A verified user sees their real name in place of the prompt to verify.
                    id_card.setText("1".equals(usi.getIsRealNameAuth()) ? "去认证" : usi.getRealName());
                    // Uses the same rule as the card click handler: both flags must be "2" for the
                    // bound label.
                    card.setText("2".equals(usi.getIsBankCardCheckPassword()) && "2".equals(usi.getIsBindBankCard()) ? "已绑定" : "未绑定");
                    idNumber = usi.getBankCardNumber();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for every posted String, so it can update views
     * directly. Empty events are skipped, and only "safe_updatge" triggers a reload.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if ("safe_updatge".equals(event)) {
            //更新数据
            initData();
        }
    }
}
