/*
 * Shows one circle notice with a back button that closes the screen; the title and content come
 * from the launching intent's noticeTitle and noticeContent extras, and a missing extra leaves its
 * TextView empty.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;

/**
 * A circle notice: shows the "noticeTitle" and "noticeContent" extras.
 */
public class Activity_NoticeDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);
        // The back button only finishes this activity, returning to whichever screen opened it.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.noticetitle)).setText(getIntent().getStringExtra("noticeTitle"));
        ((TextView) findViewById(R.id.noticecontent)).setText(getIntent().getStringExtra("noticeContent"));
    }
}
