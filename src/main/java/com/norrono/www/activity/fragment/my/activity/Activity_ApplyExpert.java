/*
 * Offers two ways to apply: a paid route that asks for confirmation in a dialog and then charges
 * through ServiceMain_Circle, and a free route that opens Activity_ApplyExpert_Free. The result
 * code of the payment decides the next screen. It can be identity setup, bank card password setup,
 * or success, which posts "update" on EventBus and closes the page. The activity stays registered
 * on EventBus from onCreate to onDestroy. It closes itself when it receives "updateapply", which
 * the free application screen posts after a successful submit.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.set.Activity_ID;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardSetPassWord;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_ApplyExpert extends BaseActivity {
    public Activity_ApplyExpert _this;
    ImageView back;
    View apply_unfree, apply_free;
    AlertDialog alertDialog;
    String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyexpert);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // posted strings.
        EventBus.getDefault().register(this);
        money = getIntent().getStringExtra("money");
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

        apply_unfree = findViewById(R.id.apply_unfree);
        apply_unfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If creating or showing the dialog throws, the recharge screen is opened instead.
                try {
                    dialog("提示", "确认支付88红钻？");
                } catch (Exception e) {
                    Intent intent = new Intent(_this, Activity_Recharge.class);
                    startActivity(intent);
                }
            }
        });
        apply_free = findViewById(R.id.apply_free);
        apply_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_ApplyExpert_Free.class);
                startActivity(intent);
            }
        });
    }

    //支付购买
    private void setPay() {
        // Reached only through the OK button of the confirmation dialog.
        ServiceMain_Circle.getInstance().setGoldPay(_this, "TLX00003", "88", "2", "", "", "", new BaseService.CallBack<BackString>() {

            @Override
            public void onSuccess(BackString back) {
                // The server message is toasted for every non-null reply; a null reply does
                // nothing at all.
                if (back != null) {
                    ToastUtils.showShort(_this, back.getMsg());
                    // Code 1032 routes to Activity_ID and 1033 to Activity_BindCardSetPassWord,
                    // and the page stays open. Any other code is handled as success.
                    if ("1032".equals(back.getCode())) {
                        Intent intent = new Intent(_this, Activity_ID.class);
                        startActivity(intent);
                    } else if ("1033".equals(back.getCode())) {
                        Intent intent = new Intent(_this, Activity_BindCardSetPassWord.class);
                        startActivity(intent);
                    } else {
                        EventBus.getDefault().post("update");
                        _this.finish();
                    }
                }
            }

            @Override
            public void onFailure(String meg) {
                ToastUtils.showShort(_this, meg);
            }
        });
    }


    //弹出dialog
    public void dialog(String title, String msg) {
        // The dialog is built once and reused. Each call shows it again and reapplies the layout,
        // texts and click handlers.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        TextView text_title = (TextView) window.findViewById(R.id.title);
        TextView text_msg = (TextView) window.findViewById(R.id.info);
        TextView ok = (TextView) window.findViewById(R.id.ok);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);
        text_title.setText(title);
        text_msg.setText(msg);
        // OK closes the dialog and then starts the payment; cancel only closes it.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                setPay();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any dialog still on screen so it does not outlive the activity.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    //接收事件，关闭页面
    public void onEventMainThread(String s) {
        // Null or empty strings are ignored. Only "updateapply" closes this page; other strings
        // such as "update" have no effect here.
        if (!TextUtils.isEmpty(s)) {
            if ("updateapply".equals(s)) {
                _this.finish();
            }
        }
    }

}
