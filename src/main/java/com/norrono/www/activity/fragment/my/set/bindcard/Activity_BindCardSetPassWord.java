/*
 * Runs a card password screen in one of three modes, chosen by the type extra. Mode 0 sets a
 * six-digit password, mode 1 checks it against the password extra, and mode 2 verifies an existing
 * password and shows the forget link. Mode 0 starts a new instance of this activity in mode 1 that
 * carries the entered password. Mode 1 sends the password through setCardPwd with code "1" when
 * both entries match, and mode 2 sends its entry with code "2". Both success paths show the
 * server's message and open Activity_BindCard. Each instance registers with EventBus when created
 * and closes when it receives the string safe_updatge.
 */
package com.norrono.www.activity.fragment.my.set.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_BindCardSetPassWord extends BaseActivity {

    public Activity_BindCardSetPassWord _this;
    ImageView back;
    TextView forget;
    GridPasswordView et_pwd;
    TextView title, sure, title1, notice;
    /**
     * Defaults to 0 when there is no extra. Activity_BindCardForgrtPassWord starts this screen
     * with no extras, so that path opens in setup mode.
     */
    int type = 0;
    /**
     * password holds the first entry in mode 1 (taken from the intent) and the current entry in
     * modes 0 and 2; password2 holds only the confirming entry.
     */
    String password, password2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcardsetpassword);
        EventBus.getDefault().register(this); //注册EventBus
        password = getIntent().getStringExtra("password");
        type = getIntent().getIntExtra("type",0);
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

        title = (TextView) findViewById(R.id.title);
        title1 = (TextView) findViewById(R.id.title1);
        notice = (TextView) findViewById(R.id.notice);

        forget = (TextView) findViewById(R.id.forget);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_BindCardForgrtPassWord.class);
                startActivity(intent);
            }
        });

        // A type outside 0 to 2 leaves the layout's texts unchanged, and the forget link is made
        // visible only in mode 2.
        switch (type){
            case 0:
                title.setText("设置密码");
                title1.setText("设置六位密码");
                notice.setText("请设置六位密码，保障您的账户安全");
                break;
            case 1:
                title.setText("确认密码");
                title1.setText("再次输入六位密码");
                notice.setText("请再次填写确认");
                break;
            case 2:
                title.setText("验证密码");
                title1.setText("输入六位密码");
                notice.setText("请输入六位密码，保障您的账户安全");
                forget.setVisibility(View.VISIBLE);
                break;
        }

        et_pwd = (GridPasswordView) findViewById(R.id.et_pwd);

        sure =  (TextView) findViewById(R.id.sure);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (type){
                    case 0:
                        password =et_pwd.getPassWord();
                        // Exactly six characters are required; for example, five digits show the
                        // toast and the screen stays in mode 0.
                        if(null == password || password.length() != 6){
                            ToastUtils.showShort(_this,"请先设置密码");
                        }
                        else {
                            // This instance's own type also becomes 1, so a later tap on this
                            // screen runs the confirm branch against the password just stored.
                            type = 1;
                            Intent intent = new Intent(_this, Activity_BindCardSetPassWord.class);
                            intent.putExtra("password",password);
                            intent.putExtra("type",type);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        password2 =et_pwd.getPassWord();
                        // In the flow shown, mode 1 is only started from mode 0, which always puts
                        // a six-character password into the extra.
                        if(password.equals(password2)){

                            ServiceVersion.getInstance().setCardPwd(_this,"1",password,  new BaseService.CallBack<BackString>() {
                                @Override
                                public void onSuccess(BackString s) {
                                    ToastUtils.showShort(_this,s.getMsg());
                                    Intent intent = new Intent(_this, Activity_BindCard.class);
                                    // The activity is not finished here; it stays open until back
                                    // is pressed or the safe_updatge event arrives.
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(String msg) {

                                    ToastUtils.showShort(_this,msg);
                                }
                            });

                        }else {
                            ToastUtils.showShort(_this,"新旧密码不一致");
                        }

                        break;
                    case 2:
                        password =et_pwd.getPassWord();
                        // Mode 2 does no length check, so the entry is sent exactly as typed.
                        ServiceVersion.getInstance().setCardPwd(_this,"2",password, new BaseService.CallBack<BackString>() {
                            @Override
                            public void onSuccess(BackString s) {

                                ToastUtils.showShort(_this,s.getMsg());
                                Intent intent = new Intent(_this, Activity_BindCard.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String msg) {

                                ToastUtils.showShort(_this,msg);
                            }
                        });
                        break;
                }

            }
        });
    }


    /**
     * EventBus delivers every posted String to this method on the main thread. Any text other than
     * safe_updatge is ignored, and every registered instance closes together.
     */
    public void onEventMainThread(String msg) {//收到 safe_updatge 事件时关闭页面

        if (!TextUtils.isEmpty(msg) && "safe_updatge".equals(msg)) {
            _this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
