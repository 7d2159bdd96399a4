/*
 * Opens either a following list or a fans list, chosen by the "towhere" intent extra. initView
 * sets the title and maps "focus"/"focus_1" to type "1" and "fans"/"fans_1" to type "2".
 * addFragment then places a list fragment in R.id.content with that type in its arguments. For
 * "focus_1" it uses FocusFansFragment_1 and also passes the user list received in the intent.
 * initView has to run before addFragment, because addFragment reads type.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_Focus_Fans;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.vipmen.User;

import java.util.ArrayList;

public class Activity_Fans_Focus extends BaseActivity {

    ImageView back;
    TextView title;
    /**
     * Set before super.onCreate, so the back button's listener can finish this activity.
     */
    public Activity_Fans_Focus _this;
    String towhere;
    String type;
    private ArrayList<User> userList;

    public void addFragment() {
        // The default is FocusFansFragment; only "focus_1" swaps in FocusFansFragment_1.
        Fragment mFragment = new FocusFansFragment();

        if ("focus_1".equals(towhere)) {
            mFragment = new FocusFansFragment_1();
        }

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // userList is null unless towhere was "focus_1", since only that case reads it from the
        // intent.
        bundle.putParcelableArrayList("userList", userList);
        mFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.content, mFragment);
        transaction.commit();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _this.finish();
            }
        });
        title = (TextView) findViewById(R.id.title);

        // Any other towhere value leaves the layout's title text in place and type null.
        switch (towhere) {
            case "focus":
            case "focus_1":
                title.setText("关注");
                type = "1";
                break;
            case "fans":
            case "fans_1":
                title.setText("粉丝");
                type = "2";
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_focus);

        Intent intent = getIntent();
        towhere = intent.getStringExtra("towhere");

        if ("focus_1".equals(towhere)) {
            userList = intent.getParcelableArrayListExtra("userList");
        }

        initView();
        // When the activity is recreated, the fragment manager restores the fragment it added
        // before, so adding again here would stack a second copy.
        if (savedInstanceState == null) {
            addFragment();
        }
    }
}
