/*
 * Settings screen whose rows open the account security, feedback and about pages. Its cache-clear
 * and logout actions first go through one shared confirmation dialog. The activity itself is the
 * click listener for every row and for the dialog's ok and cancel buttons, and the type field
 * records which action ok carries out. Confirming a logout clears preferences and stored login
 * records, reopens MainActivity and posts "clearSign".
 */
package com.norrono.www.activity.fragment.my.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.util.DataCleanManager;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_Set extends BaseActivity implements View.OnClickListener {
    public Activity_Set _this;
    ImageView back;//返回
    View account_safe;//账户安全
    View clear;//清除缓存
    TextView clearnumber;
    View feedback;
    TextView logout;//退出登陆
    AlertDialog alertDialog;
    TextView title, info, ok, cancel;
    View aboutus;
    int type = 0;//0：清除缓存 1：退出登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        account_safe = findViewById(R.id.account_safe);
        account_safe.setOnClickListener(this);
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
        clearnumber = (TextView) findViewById(R.id.txt_clearnumber);
        try {
            // If the size lookup throws, the label keeps its layout text.
            clearnumber.setText(DataCleanManager.getTotalCacheSize(_this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        feedback = findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        aboutus = findViewById(R.id.aboutus);
        aboutus.setOnClickListener(this);
        logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog buttons share this switch with the screen rows, so the ids in the screen and
        // dialog layouts must stay distinct.
        switch (v.getId()) {
            case R.id.back:
                _this.finish();
                break;
            case R.id.account_safe://账户安全
                startActivity(new Intent(_this, Activity_Safe.class));
                break;
            case R.id.clear://清除缓存
                // type must be set before dialog() is called, so the ok branch knows which action
                // was confirmed.
                type = 0;
                dialog("提示", "确认清除所有缓存吗？");
                break;
            case R.id.feedback://意见反馈
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.aboutus://关于我们
                startActivity(new Intent(_this, Activity_AboutUs.class));
                break;
            case R.id.logout://退出登录
                type = 1;
                dialog("提示", "确定退出登录吗？");
                break;
            case R.id.cancel:
                alertDialog.cancel();
                break;
            case R.id.ok:
                switch (type) {
                    case 0:           //清除缓存
                        ToastUtils.showShort(_this, "正在清理缓存...");
                        // The size is read again after clearing, so the label shows what remains;
                        // only then does the dialog close.
                        DataCleanManager.clearAllCache(_this);
                        try {
                            clearnumber.setText(DataCleanManager.getTotalCacheSize(_this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        alertDialog.cancel();
                        break;
                    case 1:           //退出登录
                        // Logout clears all preferences, more than the three keys the password
                        // screen resets, and then removes stored login rows through Clear().
                        PreferenceUtil.clear(this);
                        Intent intent = new Intent(_this, MainActivity.class);
                        intent.putExtra("toWhere", "my");
                        startActivity(intent);
                        ToastUtils.showShort(_this, "退出登录！");
                        Clear();
                        // The dialog is not cancelled here; onDestroy closes it when this activity
                        // goes away.
                        finish();
                        EventBus.getDefault().post("clearSign");//退出登录
                        break;
                }
                break;
        }
    }

    /**
     * 退出登录 清除登录信息
     */
    public void Clear() {
        MyDbUtils.removeLoginAll();
    }

    public void dialog(String positive, String negative) {
        // One AlertDialog is built lazily and reused. setCancelable(false) means only the ok and
        // cancel buttons close it.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout is applied after show() and on every call, so the title, info, ok and
        // cancel fields always point at the current views. positive becomes the title and negative
        // becomes the message.
        window.setContentView(R.layout.dialog_notice);
        title = (TextView) window.findViewById(R.id.title);
        info = (TextView) window.findViewById(R.id.info);
        ok = (TextView) window.findViewById(R.id.ok);// 确定
        cancel = (TextView) window.findViewById(R.id.cancel);// 取消

        title.setText(positive);
        info.setText(negative);
        ok.setOnClickListener(_this);
        cancel.setOnClickListener(_this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still open, for example after a confirmed logout, before the activity
        // is destroyed.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog.dismiss();
        }
    }


}
