/*
 * Edits one profile text, chosen by the towhere extra: "name" for the nickname with a 6-character
 * limit, or "sign" for the signature with 16. A watcher shows the live character count, and save
 * uploads the text. On success the activity returns towhere and the text with RESULT_OK, so
 * Activity_UserInfo can update its label under request 0.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 修改个人信息
 * */
public class Activity_UserInfoChange extends BaseActivity {

    public Activity_UserInfoChange _this;

    ImageView back;
    TextView title, save, numberall, number, numbernotice;
    EditText text;
    String towhere, textStr;
    int numberAll = 0;//两项唯一的不同是最大数字长度，title，displayname

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfochange);

        towhere = getIntent().getStringExtra("towhere");
        textStr = getIntent().getStringExtra("text");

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

        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For "name", an empty entry only shows a toast and a non-empty one falls through
                // to default and uploads; every other towhere, including "sign", uploads as is, so
                // an empty signature is sent.
                String a = text.getText().toString();
                switch (towhere) {
                    case "name":
                        if (TextUtils.isEmpty(a)) {
                            ToastUtils.showShort(_this, "昵称不能为空哦");
                            break;
                        }

                    default:
                        uploadUserInfo(a);
                        break;
                }

            }
        });

        title = (TextView) findViewById(R.id.title);
        numberall = (TextView) findViewById(R.id.numberall);
        number = (TextView) findViewById(R.id.number);
        numbernotice = (TextView) findViewById(R.id.numbernotice);

        text = (EditText) findViewById(R.id.text);
        // The watcher is attached before the initial text is set, so the counter already shows the
        // prefilled length, for example "3" for a three-character name.
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();

                int len = str.length();

                number.setText(len + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });


        // The lazy-user placeholder becomes the hint, so the field starts empty instead of holding
        // that sentence.
        if("该用户很懒，啥也没留下".equals(textStr)){
            text.setHint(textStr);
        }else {
            text.setText(textStr);
        }

        text.setSelection(text.getText().toString().length());//美化优化
        switch (towhere) {
            case "name":
                // Length filters are installed after the initial text, so they cap later typing
                // only and do not trim a longer prefilled value.
                text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                numberAll = 6;
                title.setText("修改昵称");
                numberall.setText("6");
                numbernotice.setText("请留意，仅提供一次修改昵称的机会\n好的名字可以让你的朋友更容易记住你");

                break;
            case "sign":
                text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                numberAll = 16;
                title.setText("编辑个性签名");
                numberall.setText("16");
                numbernotice.setText("好的签名能让更多的人认识你！");
                break;

            default:
                break;
        }
    }
    // 上传用户数据
    public void uploadUserInfo(final String text) {
        // type and the one filled field tell uploadUserInfo what is changing: "2" with the
        // nickname, "3" with the signature, "1" otherwise; the other field goes as an empty string
        // and no file is passed.
        String type = "";
        //下面为默认值
        String nickName="";
        String signature="";


        switch (towhere) {
            case "name":
                type = "2";
                nickName=text;
                break;
            case "sign":
                type = "3";
                signature=text;
                break;

            default:
                type = "1";
                break;
        }

        ServiceSet.getInstance().uploadUserInfo(this, null, type, nickName,signature,new BaseService.CallBack<String>() {
            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(_this, message);
            }

            @Override
            public void onSuccess(String obj) {
                ToastUtils.showShort(_this, "修改成功");
                EventBus.getDefault().post("login_ok");//发一个通知

                // The extras carry back the uploaded text rather than re-reading the field, under
                // the keys Activity_UserInfo reads for request 0.
                Intent intent=new Intent();
                intent.putExtra("towhere",towhere);
                intent.putExtra("text",text);
                setResult(RESULT_OK,intent);
                _this.finish();
            }
        });
    }
}
