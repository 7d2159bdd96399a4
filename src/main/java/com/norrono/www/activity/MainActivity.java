/*
 * Hosts a five-tab bottom bar built on FragmentTabHost, with three first-run guide overlays drawn
 * above it. onCreate wires the guide buttons, binds the tab host to the contentLayout container,
 * builds the tabs through initTab and getTabView, and then shows the first guide page unless a
 * stored record marks it as seen. Tab switches recolour the indicators in updateTab, onNewIntent
 * jumps to a tab based on intent extras, and an EventBus string event can reveal the third guide.
 * Seen-flags persist as First records holding a key name and the value "1", and the EventBus
 * registration in onCreate is released in onDestroy.
 */
package com.norrono.www.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.MatchFragment;
import com.norrono.www.activity.fragment.fragmentvipmen.VipMenFragment;
import com.norrono.www.activity.fragment.main.MainFragment;
import com.norrono.www.activity.fragment.my.MyFragment;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.base.BJJuLiaoApplication;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.First;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    private FragmentTabHost tabHost;
    /**
     * Time of the last Back press that showed the exit toast; because it starts at 0, the first
     * press is always more than 2000 ms after it.
     */
    private long firstTime = 0;

    //五个tab
    String title [] = {"首页","赛事","专家","任务","我的"};
    /**
     * ic_common, ic_light and fragments are parallel to title by tab position, and updateTab
     * indexes the icon arrays by child index, so all four arrays need the same length and order.
     */
    int ic_common[] = {R.mipmap.ic_home_common,R.mipmap.ic_match_common,R.mipmap.zhuanjia_common,R.mipmap.ic_renwu_common,R.mipmap.ic_my_common};
    int ic_light[] = {R.mipmap.ic_home_light,R.mipmap.ic_match_light,R.mipmap.zhuanjia_light,R.mipmap.ic_renwu_light,R.mipmap.ic_my_light};
    /**
     * Positions 1 and 3 both use MatchFragment; only position 3 receives the bundle from
     * toSetBundle.
     */
    Class fragments[] = {MainFragment.class,MatchFragment.class,VipMenFragment.class,MatchFragment.class, MyFragment.class};

    /**
     * yindao1 and yindao2 are the two pages of the home guide, while yindao3 is the separate guide
     * revealed by an event.
     */
    View yindao1,yindao2,yindao3;
    ImageView tiaoguo,next,ok,ok2;
    TextView toother;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        toother = findViewById(R.id.toother);
        toother.setText(((BJJuLiaoApplication)getApplication()).getName());
        yindao1 = findViewById(R.id.yindao1);
        yindao2 = findViewById(R.id.yindao2);
        yindao3 = findViewById(R.id.yindao3);
        tiaoguo = findViewById(R.id.tiaoguo);
        next = findViewById(R.id.next);
        ok = findViewById(R.id.ok);
        // Skipping stores the home-guide flag, so the guide stays hidden on later launches.
        tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShowedShouYeYinDao();
                yindao1.setVisibility(View.GONE);
            }
        });
        // Moving to the second page stores nothing, so if the app closes here the guide starts
        // again from page one next time. Making the overlay clickable lets it consume taps instead
        // of passing them to the tabs underneath.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yindao1.setVisibility(View.GONE);
                yindao2.setVisibility(View.VISIBLE);
                yindao2.setClickable(true);
            }
        });
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShowedShouYeYinDao();
                yindao2.setVisibility(View.GONE);
            }
        });
        // Closing the third guide stores its own flag, which is separate from the home-guide flag.
        ok2 = findViewById(R.id.ok2);
        ok2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShowedQuanZiYinDao();
                yindao3.setVisibility(View.GONE);
            }
        });
        tabHost = (FragmentTabHost) super.findViewById(android.R.id.tabhost);
        LinearLayout lr = (LinearLayout) tabHost.getParent();
        RelativeLayout linearLayout = (RelativeLayout) lr.getParent();
        // setup must run before any addTab call; fragments for each tab are placed into
        // contentLayout.
        tabHost.setup(this, super.getSupportFragmentManager(), R.id.contentLayout);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.setOnTabChangedListener(this);

        initTab();
        // This runs after initTab because onTabChanged hides yindao1, so a tab change raised while
        // tabs are added cannot override this decision.
        if(isShowedShouYeYinDao()){
            yindao1.setVisibility(View.GONE);
        }else{
            yindao1.setVisibility(View.VISIBLE);
            yindao1.setClickable(true);
        }
    }



    /**
     * <li>将五个tab选项卡加进去</li>
     */
    private void initTab(){
        // Each spec is tagged with its title, and FragmentTabHost uses that tag as the fragment
        // tag that onNewIntent looks up. The tab host's own view tag is overwritten on each pass
        // and ends up as 4.
        for (int i = 0;i < title.length;i++) {
            TabHost.TabSpec spec;
            //只有第四个页面需要传入Bundle
            spec = tabHost.newTabSpec(title[i]).setIndicator(getTabView(i));
            if (i==3){
                tabHost.addTab(spec, fragments[i], toSetBundle());
            }else{
                tabHost.addTab(spec, fragments[i], null);
            }
            tabHost.setTag(i);
        }
    }
    /**
     * <li>传递给第四个tab的bundle</li>
     * @return bundle
     */
    public  Bundle toSetBundle(){
        // The fourth tab receives from = "activity"; every other tab gets a null argument bundle.
        Bundle bundle = new Bundle();
        bundle.putString("from", "activity");
        return bundle;
    }
    /**
     *<li>返回一个自定义tab选项卡（图片+文字）</li>
     * @param index
     * @return view
     */
    private View getTabView(int index){
        //初始化参数：View
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_tab,null);
        ((TextView)view.findViewById(R.id.tab_indicator_hint)).setText(title[index]);
        //判断首次进入只有第一项是点亮的
        if (index==0){
            ((TextView)view.findViewById(R.id.tab_indicator_hint)).setTextColor(Color.RED);
            ((ImageView)view.findViewById(R.id.tab_indicator_icon)).setImageResource(ic_light[index]);
        }else{
            ((ImageView)view.findViewById(R.id.tab_indicator_icon)).setImageResource(ic_common[index]);
        }
        // Only tab 0 starts red and lit; the other tabs keep the layout's default text colour
        // until updateTab first applies gray.
        return view;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Any tab switch hides the first home-guide page without storing the flag, but it does not
        // touch yindao2.
        yindao1.setVisibility(View.GONE);
        updateTab();
    }

    private void updateTab() {
        //选中的变换文字View + 图标View
        TabWidget tabWidget = tabHost.getTabWidget();
        // Child i corresponds to tab i because initTab adds the tabs in order. For example, with
        // current tab 2, child 2 turns red with ic_light[2] and the other children turn gray with
        // their common icons.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View view = tabWidget.getChildAt(i);
            ImageView imageView = view.findViewById(R.id.tab_indicator_icon);
            if (i == tabHost.getCurrentTab()) {
                ((TextView)view.findViewById(R.id.tab_indicator_hint)).setTextColor(Color.RED);
                imageView.setImageResource(ic_light[i]);
            } else {
                ((TextView)view.findViewById(R.id.tab_indicator_hint)).setTextColor(getResources().getColor(R.color.gray));
                imageView.setImageResource(ic_common[i]);
            }
            //选中的是不是第5个 如果是 并且已近登陆,那就充冲刷新一下页面
            if (tabHost.getCurrentTab()==4){
                if (PreferenceUtil.getBoolean(this,"hasLogin")){
                    //刷新页面
                    EventBus.getDefault().post("update");
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // toWhere "my" selects tab 4 and, when toWhereAndOther is "login", also opens the login
        // screen. "main" selects tab 0. Any other value, or an empty one, leaves the current tab
        // as it is.
        String toWhere = intent.getStringExtra("toWhere");
        String temp = intent.getStringExtra("toWhereAndOther");
        if(!TextUtils.isEmpty(toWhere)){
            //判断toWhere
            switch (toWhere){
                case "my":
                    //去我的那
                    tabHost.setCurrentTab(4);
                    //判断是否是需要传入
                    if("login".equals(temp)){
                        startActivity(new Intent(this, Activity_Login.class));
                    }
                    break;
                case "main":
                    //去首页的那
                    tabHost.setCurrentTab(0);
                    if("circle".equals(temp)){
                        // The current tag is title[0] here, so this finds the home fragment only
                        // if it has already been created; if it has not, currIndex is not set.
                        String cond = tabHost.getCurrentTabTag();
                        MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(cond);
                        if(mainFragment!=null){
                            mainFragment.currIndex = 1;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two Back presses within 2000 ms exit the app. For example, a press at 10000 with
        // firstTime 0 gives a gap of 10000, so it shows the toast and stores 10000; a press at
        // 11500 gives a gap of 1500 and kills the process. Otherwise a press at 13000 would show
        // the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                //退出程序
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
        // Keys other than Back are passed on to the system default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Following EventBus naming, this method receives posted Strings on the main thread. Only
     * "showYinDaoQuanZi" has an effect: it shows the third guide unless that guide is already
     * recorded as seen.
     */
    public void onEventMainThread(String text){
        if (!TextUtils.isEmpty(text)) {
            if("showYinDaoQuanZi".equals(text)){
                if(isShowedQuanZiYinDao()){
                    yindao3.setVisibility(View.GONE);
                }else{
                    yindao3.setVisibility(View.VISIBLE);
                    yindao3.setClickable(true);
                }
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Scans every stored First row and returns true only when a row with this key holds "1". If
     * the list is null or empty, it returns false and the guide is shown. If there are duplicate
     * rows, any single match is enough.
     */
    public boolean isShowedQuanZiYinDao() {
        ArrayList<First> firsts = MyDbUtils.getFirst();
        if (firsts != null && firsts.size() > 0) {
            Iterator<First> iterator = firsts.iterator();
            while (iterator.hasNext()) {
                First first = iterator.next();
                if("isShowedQuanZiYinDao".equals(first.getName())){
                    if("1".equals(first.getIsFirst())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes a record under the same key and value that isShowedQuanZiYinDao checks for.
     */
    public void updateShowedQuanZiYinDao() {
        First first = new First();
        first.setName("isShowedQuanZiYinDao");
        first.setIsFirst("1");
        MyDbUtils.addOrUpdate(first);
    }

    /**
     * Same scan as isShowedQuanZiYinDao, but for the home-guide key.
     */
    public boolean isShowedShouYeYinDao() {
        ArrayList<First> firsts = MyDbUtils.getFirst();
        if (firsts != null && firsts.size() > 0) {
            Iterator<First> iterator = firsts.iterator();
            while (iterator.hasNext()) {
                First first = iterator.next();
                if("isShowedShouYeYinDao".equals(first.getName())){
                    if("1".equals(first.getIsFirst())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called from both the skip button and the second page's ok button, so either path marks the
     * home guide as seen.
     */
    public void updateShowedShouYeYinDao() {
        First first = new First();
        first.setName("isShowedShouYeYinDao");
        first.setIsFirst("1");
        MyDbUtils.addOrUpdate(first);
    }
}
