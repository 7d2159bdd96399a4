package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_Focus_Circle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;

/**
 * All circles the user follows ("查看更多" of the circle tab): hosts FocusCircleFragment without a
 * userId, so it loads the user's own followed circles.
 */
public class Activity_CircleFocusMore extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragmenthost);
        ((TextView) findViewById(R.id.title)).setText("我关注的圈子");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment itself. Adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new FocusCircleFragment()).commit();
        }
    }
}
