/*
 * Sets the title and back button of the shared fragment-host layout and places RichArticleFragment
 * in its content container.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_MyRiches;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;

/**
 * Purchased articles (from 我的财富): hosts RichArticleFragment.
 */
public class Activity_MyRiches_Article extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragmenthost);
        ((TextView) findViewById(R.id.title)).setText("已购文章");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on first creation: after a recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new RichArticleFragment()).commit();
        }
    }
}
