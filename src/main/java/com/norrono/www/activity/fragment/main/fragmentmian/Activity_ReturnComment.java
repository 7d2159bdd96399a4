/*
 * Posts a new comment on an article, or a reply to an existing comment when a beCommentId extra is
 * present. onCreate reads articleId and beCommentId, and initView sets the title and hint
 * according to whether beCommentId is empty, then wires the send button. Send submits the trimmed
 * text through setData only when it is not empty and no request is pending. On success the screen
 * finishes, shows the server's message and posts "updateComments" and "updateArticle" on the
 * default EventBus so other screens can reload; on failure it shows the message and re-enables
 * sending.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_ReturnComment extends BaseActivity {

    private Activity_ReturnComment _this;
    private TextView back, title, send;
    private EditText returncomment;
    String articleId, beCommentId;
    /**
     * Set while a submission is in flight; together with disabling the send button it keeps a
     * second tap from posting the same text twice.
     */
    public boolean isGetting = false;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         _this = this;
        setContentView(R.layout.activity_returncomment);
        articleId = getIntent().getStringExtra("articleId");
        beCommentId = getIntent().getStringExtra("beCommentId");
        initView();
    }

    public void initView() {
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _this.finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        returncomment = (EditText) findViewById(R.id.returncomment);
        returncomment.requestFocus();
        // A missing or empty beCommentId means a top-level comment; the id is passed to the
        // request unchanged either way.
        if (!TextUtils.isEmpty(beCommentId)) {
            title.setText("发表回复");
            returncomment.setHint("发表回复");
        } else {
            title.setText("发表评论");
            returncomment.setHint("发表评论");
        }
        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces count as empty, so nothing is sent for it.
                String commentContent = returncomment.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    if(isGetting)return;
                    send.setClickable(false);
                    isGetting = true;
                    setData(commentContent);
                }
            }
        });
    }


    public void setData(String content) {
        ServiceMain_Ball.getInstance().setReturnComment(_this, articleId, content, beCommentId, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString t) {
                // finish() only schedules the activity to close, so the toast, the EventBus posts
                // and the flag reset that follow still run using _this.
                _this.finish();
                ToastUtils.showShort(_this, t.getMsg());
                EventBus.getDefault().post("updateComments");
                EventBus.getDefault().post("updateArticle");
                isGetting = false;
                send.setClickable(true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(_this, message);
                isGetting = false;
                send.setClickable(true);
            }
        });
    }
}
