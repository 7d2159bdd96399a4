/*
 * Lists the members of one circle in three tabs. Each tab is a CircleMemberFragment that gets the
 * same circleId, viewType 3 and a type of "1", "2" or "3". After every tab change the indicators
 * are restyled so only the current tab is black, bold and underlined. The apply button is shown
 * only when the "isfans" extra equals "1". Tapping it opens Activity_ApplyToCircleMember if the
 * "hasLogin" preference is set, and the login screen otherwise. The screen listens on EventBus
 * from onCreate to onDestroy and hides the apply button when "applytocirclemember" is posted after
 * a payment.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.CircleMemberFragment;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

public class Activity_CircleMember extends BaseActivity implements TabHost.OnTabChangeListener {
    private ImageView back;
    private FragmentTabHost tabHost;
    /**
     * Titles also serve as tab ids; title[i] pairs with fragments[i], so both arrays must keep the
     * same length.
     */
    String[] title = {"全部", "禁言用户", "未验证用户的"};
    Class[] fragments = new Class[]{
            CircleMemberFragment.class,
            CircleMemberFragment.class,
            CircleMemberFragment.class
    };

    private TextView apply;
    private String circleId;
    private String isFans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circlemember);
        // Registered for onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        circleId = getIntent().getStringExtra("circleId");
        // The extra key is lower case "isfans", unlike the field name.
        isFans = getIntent().getStringExtra("isfans");
        tabHost = (FragmentTabHost) super.findViewById(android.R.id.tabhost);
        // setup must run before initTab adds any tab.
        tabHost.setup(this, super.getSupportFragmentManager(), R.id.contentLayout);
        tabHost.getTabWidget().setDividerDrawable(null);//分割线
        tabHost.setOnTabChangedListener(this);
        initTab();


        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                finish();

            }

        });
        apply = (TextView) findViewById(R.id.apply);
        // Comparing with "1".equals also covers a null isFans, which leaves the button hidden.
        apply.setVisibility("1".equals(isFans)? View.VISIBLE:View.GONE);
        apply.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // Reads the boolean "hasLogin" preference to choose between the apply and login
                // screens.
                if (PreferenceUtil.getBoolean(Activity_CircleMember.this, "hasLogin")) {
                    startActivity(new Intent(Activity_CircleMember.this, Activity_ApplyToCircleMember.class).
                            putExtra("circleId",circleId));
                } else
                    startActivity(new Intent(Activity_CircleMember.this, Activity_Login.class));
            }

        });

    }

    private void initTab() {
        for (int i = 0; i < title.length; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(title[i]).setIndicator(getTabView(i, title));
            Bundle bundle = new Bundle();
            // Each fragment gets viewType 3 and a one-based type: tab 0 gets "1", tab 1 gets "2",
            // tab 2 gets "3".
            bundle.putInt("viewType", 3);
            bundle.putString("type",(i+1)+"");
            bundle.putString("circleId",circleId);
            tabHost.addTab(spec, fragments[i], bundle);
            // Each pass overwrites the tag, so after the loop it holds 2.
            tabHost.setTag(i);

        }
    }

    /**
     * 初始化选项卡每项的view
     */
    public View getTabView(int index, String[] titles) {
        // Inflated with no parent; the tab host attaches it as the indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_circlemember, null);
        ((TextView) view.findViewById(R.id.tab_indicator_hint)).setText(titles[index]);
        // Only the first tab starts highlighted, matching the tab host's initial current tab 0;
        // bolding is applied only later by updateTab.
        if (index == 0) {
            ((TextView) view.findViewById(R.id.tab_indicator_hint)).setTextColor(getResources().getColor(R.color.black));
            view.findViewById(R.id.tab_indicator_line).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.tab_indicator_hint)).setTextColor(getResources().getColor(R.color.gray));
            view.findViewById(R.id.tab_indicator_line).setVisibility(View.GONE);
        }
        return view;
    }





    @Override
    public void onTabChanged(String tabId) {
        // Runs on every tab switch, and restyles all indicators rather than only the old and new
        // ones.
        updateTab();
    }

    private void updateTab() {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View view = tabWidget.getChildAt(i);
            TextView titleTextView = (TextView) view
                    .findViewById(R.id.tab_indicator_hint);
            TextPaint tp = titleTextView.getPaint();
            // Assumes indicator child order equals the order tabs were added in initTab.
            if (i == tabHost.getCurrentTab()) {
                titleTextView.setTextColor(getResources().getColor(R.color.black));
                tp.setFakeBoldText(true);
                //底部线可见
                view.findViewById(R.id.tab_indicator_line).setVisibility(View.VISIBLE);
            } else {
                titleTextView.setTextColor(getResources().getColor(R.color.gray));
                tp.setFakeBoldText(false);
                view.findViewById(R.id.tab_indicator_line).setVisibility(View.GONE);
            }
        }
    }
    /**
     * greenrobot EventBus delivers any posted String here on the main thread; only
     * "applytocirclemember" has an effect, and null or empty strings are ignored.
     */
    public void onEventMainThread(String string) {
        if(!TextUtils.isEmpty(string)) {
            if ("applytocirclemember".equals(string)) {
                apply.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
