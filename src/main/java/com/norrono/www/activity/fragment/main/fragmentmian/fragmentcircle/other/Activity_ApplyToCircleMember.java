/*
 * Shows what it costs to become a member of one circle and lets the user pay for it. onCreate
 * reads circleId from the intent, wires the buttons, then initData asks ServiceMain_Circle for the
 * member notice and writes its validate cost into money. Tapping apply opens a confirmation
 * dialog. Its OK button calls setPay, which sends the text currently in money as the amount along
 * with circleId. On a non-null success it toasts the reply, posts "applytocirclemember" on
 * EventBus and closes the screen.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.circle.CircleMemberNotice;
import com.norrono.www.bean.main.circle.CircleMemberNoticeBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_ApplyToCircleMember extends BaseActivity {
    /**
     * Holds this screen so the anonymous listeners and callbacks can toast and finish it.
     */
    Activity_ApplyToCircleMember activity;
    /**
     * Built lazily on the first dialog call and reused on later calls.
     */
    AlertDialog alertDialog;
    private ImageView back;
    private TextView money, condition, rights;
    private TextView apply;
    String circleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_applytosirclemember);
        // May be null when the extra is absent; it is passed on to both requests.
        circleId = getIntent().getStringExtra("circleId");
        initView();
        initData();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        money = (TextView) findViewById(R.id.money);
        condition = (TextView) findViewById(R.id.condition);
        rights = (TextView) findViewById(R.id.rights);
        apply = (TextView) findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog("提示", "确认支付？");
            }
        });

    }

    private void initData() {
        // Concatenating with an empty string turns a null circleId into the text "null" instead of
        // passing null.
        ServiceMain_Circle.getInstance().setCircleMember(activity, circleId + "", new BaseService.CallBack<CircleMemberNoticeBack>() {
            @Override
            public void onSuccess(CircleMemberNoticeBack circleMemberNoticeBack) {
                CircleMemberNotice data = circleMemberNoticeBack.getData();
                // This text is the amount setPay later sends, so a payment confirmed before this
                // reply arrives sends whatever money held from the layout.
                money.setText(data.getValidateCost());
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(activity, msg);
            }
        });
    }

    private void setPay() {
        // The amount is read back from the visible text, not from the response object; empty
        // strings fill the other arguments.
        ServiceMain_Circle.getInstance().setGoldPay(activity, "TLX00004", money.getText().toString(), "", circleId, "", "", new BaseService.CallBack<BackString>() {

            @Override
            public void onSuccess(BackString s) {
                // A null reply does nothing: no toast, no event, and the screen stays open.
                if (s != null) {
                    ToastUtils.showShort(activity,s.getMsg());
                    // Activity_CircleMember listens for exactly this string to hide its apply
                    // button.
                    EventBus.getDefault().post("applytocirclemember");
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(activity, msg);
            }
        });
    }

    //提示框
    public void dialog(String title, String message) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            // Not cancelable, so the back key does not close it; only the OK and cancel buttons
            // do.
            alertDialog.setCancelable(false);
        }
        // The content is replaced only after show(), because AlertDialog installs its own layout
        // when first shown and would otherwise overwrite it.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        TextView t = (TextView) window.findViewById(R.id.title);
        TextView i = (TextView) window.findViewById(R.id.info);
        TextView o = (TextView) window.findViewById(R.id.ok);
        TextView c = (TextView) window.findViewById(R.id.cancel);
        t.setText(title);
        i.setText(message);
        // Listeners are attached again on every call because the content view is rebuilt each
        // time.
        o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                setPay();
            }
        });
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }


}
