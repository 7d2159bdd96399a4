/*
 * Shows the user's progress toward a free application, all read from ServiceSet.getAuthentication.
 * That covers whether identity and bank card are set up, and post and fan counts against their
 * targets. Each row for an unfinished setup step opens its setup screen. The confirm button
 * submits the application, and on success the page closes and posts "update" and "updateapply" on
 * EventBus; the latter also closes Activity_ApplyExpert, which listens for it. Receiving
 * "safe_updatge" while open reloads the status, so the icons and counts are read again from the
 * server.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.set.Activity_ID;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardSetPassWord;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.Set.Authentication;
import com.norrono.www.bean.Set.AuthenticationBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_ApplyExpert_Free extends BaseActivity {
    public Activity_ApplyExpert_Free _this;
    ImageView back;
    View applyview1, applyview2;
    ImageView apply1, apply2;
    TextView sends, sendsall, fans, fansall;
    View sure;
    /**
     * Set from the server reply, where a value of "2" counts as done. Until the first reply
     * arrives, all three are false.
     */
    boolean isRealNameAuth=false,isBindBankCard=false,isAchieve=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEventMainThread can receive the reload
        // string.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_applyexpert_free);
        initView();
        initdate();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
        applyview1 = findViewById(R.id.applyview1);
        apply1 = (ImageView) findViewById(R.id.apply1);
        applyview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens identity setup only while it is not done; once done, tapping the row does
                // nothing.
                if (!isRealNameAuth) {
                    Intent intent = new Intent(_this, Activity_ID.class);
                    startActivity(intent);
                }
            }
        });
        applyview2 = findViewById(R.id.applyview2);
        apply2 = (ImageView) findViewById(R.id.apply2);
        applyview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for the bank card row: it opens the card password setup only while
                // isBindBankCard is false.
                if (!isBindBankCard) {
                    Intent intent = new Intent(_this, Activity_BindCardSetPassWord.class);
                    startActivity(intent);
                }
            }
        });
        sends = (TextView) findViewById(R.id.sends);
        sendsall = (TextView) findViewById(R.id.sendsall);
        fans = (TextView) findViewById(R.id.fans);
        fansall = (TextView) findViewById(R.id.fansall);
        sure = findViewById(R.id.sure);
        // The reply message from the server is toasted whether submitting succeeds or fails.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  setdate();
            }
        });
    }
    private void initdate() {
        ServiceSet.getInstance().getAuthentication(_this, new BaseService.CallBack<AuthenticationBack>() {
            @Override
            public void onSuccess(AuthenticationBack back) {
                // A null reply or missing data leaves the icons and counts as they were.
                if (back!=null) {
                    if (back.getData() != null) {
                        Authentication authentication = back.getData();
                        // For example, an isRealNameAuth of "2" shows the applyok icon, while any
                        // other value, including null, shows apply_no.
                        isRealNameAuth="2".equals(authentication.getIsRealNameAuth());
                        apply1.setImageResource(isRealNameAuth?R.mipmap.applyok:R.mipmap.apply_no);
                        isBindBankCard="2".equals(authentication.getIsBindBankCard());
                        apply2.setImageResource(isBindBankCard?R.mipmap.applyok:R.mipmap.apply_no);
                        isAchieve="2".equals(authentication.getIsAchieve());//达成标准发帖，关注
                        // Appending an empty string turns each count into text for setText.
                        sends.setText(authentication.getPublishTotal() + "");
                        sendsall.setText(authentication.getNeedPublishTotal() + "");
                        fans.setText(authentication.getFansTotal() + "");
                        fansall.setText(authentication.getNeedFansTotal() + "");
                    }
                }
            }
            @Override
            public void onFailure(String meg) {
                ToastUtils.showShort(_this, meg);
            }
        });
    }

    private void setdate() {

        ServiceSet.getInstance().setAuthentication(_this, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString back) {
                ToastUtils.showShort(_this, back.getMsg());
                // The page finishes before both events are posted. "updateapply" then closes
                // Activity_ApplyExpert behind it.
                _this.finish();
                EventBus.getDefault().post("update");
                EventBus.getDefault().post("updateapply");
            }
            @Override
            public void onFailure(String meg) {
                ToastUtils.showShort(_this, meg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Only "safe_updatge" triggers a reload; other strings are ignored.
            if ("safe_updatge".equals(s)) {
                initdate();
            }
        }

    }
}
