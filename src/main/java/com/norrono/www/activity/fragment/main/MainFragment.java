/*
 * Hosts a two-tab ViewPager (BallFragment2 and CircleFragment) with an animated underline, a
 * button for posting an article and a countdown that unlocks opening a box. onCreateView builds
 * the view once through initView, which measures the screen, wires the clicks and calls
 * setFragment; on later calls it reattaches the cached view and reapplies the current tab through
 * setBase. On first creation it may request a promotion and show it with dialog. Every call
 * fetches box info, whose interval seeds timeInt and the one-second Timer started by setTime. When
 * timeInt reaches 0, tapping the timer either opens login or calls openBox, which shows the reward
 * and restarts the countdown.
 */
package com.norrono.www.activity.fragment.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fifthera.ecmall.a.f;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_SendArticle;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.BallFragment2;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.CircleFragment;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.activity.fragment.my.login.Activity_Register;
import com.norrono.www.base.MyFragmentPagerAdapter;
import com.norrono.www.bean.main.BoxInfoBack;
import com.norrono.www.bean.main.OpenBoxBack;
import com.norrono.www.bean.main.ball.ActivityBase;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主体
 */

public class MainFragment extends Fragment {
    /**
     * Selected tab: 0 for ball, 1 for circle. setBase writes it, and onCreateView reapplies it
     * when the cached view is reused.
     */
    public int currIndex = 0;
    public ViewPager mPager;
    View view;

    private Activity activity;

    private TextView ball;
    private TextView circle;
    private TextView ivBottomLine;

    public BallFragment2 ballFragment;
    public CircleFragment circleFragment;
    Bundle savedInstanceState;
    /**
     * Underline travel distance in pixels, one fifth of the screen width. Both tab directions use
     * this same distance.
     */
    private int position_one;

    private int position_two;
    TextView time;
    View openboxview;

    /**
     * Seconds left on the countdown, set from the server and decremented once per tick. At 0 the
     * box can be opened; a negative value hides the timer view.
     */
    int timeInt;

    ImageView close;
    TextView money;
    Timer mTimer;
    TimerTask mTask;
    /**
     * True while an openBox request is pending, so repeated taps on the timer don't send another
     * request.
     */
    boolean isOpening = false;
    View load;

    View timeview;

    View openComment;

    /**
     * Number of times the register dialog has been shown, persisted under "registerNotice".
     * onCreateView asks for "ACT00001" only while this is below 3.
     */
    int registNum;
    TextView toother;
    AnimationSet set;


    /**
     * Formats a count of seconds by range. Below 10 it gives "00:00:0" plus the digit, e.g. 7
     * gives "00:00:07"; below 60 it gives "00:00:" plus the value, e.g. 45 gives "00:00:45". Below
     * 3600 it splits into minutes and seconds; otherwise it splits into hours, minutes and
     * seconds.
     */
    public static String getTime(int timeint) {

        String time = null;
        int c = 10;
        if (timeint < c) {
            time = "00:00:0" + timeint;
        } else {
            c = 60;
            if (timeint < c) {
                time = "00:00:" + timeint;
            } else {
                c = 3600;
                if (timeint < c) {
                    // Example: 125 gives fen 2 and last 5, so "02:05".
                    int fen = timeint / 60;
                    int last = timeint - 60 * fen;
                    if (fen < 10) {
                        if (last < 10) {
                            time = "0" + fen + ":0" + last;
                        } else {
                            time = "0" + fen + ":" + last;
                        }
                    } else {
                        if (last < 10) {
                            time = fen + ":0" + last;
                        } else {
                            time = "00:" + fen + ":" + last;
                        }
                    }
                } else {
                    // Example: 3725 gives shi 1, a remainder of 125, fen 2 and miao 5, so
                    // "01:02:05".
                    int shi = timeint / c;
                    int last = timeint - 3600 * shi;
                    int fen = last / 60;
                    int miao = last - fen * 60;
                    if (shi < 10) {
                        if (fen < 10) {
                            if (miao < 10) {
                                time = "0" + shi + ":0" + fen + ":0" + miao;
                            } else {
                                time = "0" + shi + ":0" + fen + ":" + miao;
                            }
                        } else {
                            if (miao < 10) {
                                time = "0" + shi + ":" + fen + ":0" + miao;
                            } else {
                                time = "0" + shi + ":" + fen + ":" + miao;
                            }
                        }
                    } else {
                        if (fen < 10) {
                            if (miao < 10) {
                                time = shi + ":0" + fen + ":0" + miao;
                            } else {
                                time = shi + ":0" + fen + ":" + miao;
                            }
                        } else {
                            if (miao < 10) {
                                time = shi + ":" + fen + ":0" + miao;
                            } else {
                                time = shi + ":" + fen + ":" + miao;
                            }
                        }

                    }
                }
            }
        }

        return time;
    }

    private void InitWidth() {
        ivBottomLine = (TextView) view.findViewById(R.id.iv_bottom_line);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Example: a screen 1080 px wide gives 216 px for the underline's slide between tabs.
        position_one = (int) (screenW / 5.0);
        position_two = position_one;
    }

    AlertDialog alertDialog;

    /**
     * Shows a dialog that the user can't dismiss with back. "ACT00001" shows the register layout
     * with the amount, bumps and stores registNum, and its ok button leads to registration.
     * "ACT00002" shows the login reward and schedules mImageTimerTask to close it after 3000 ms.
     * The close button cancels the dialog.
     */
    public void dialog(String activecode, String money) {
        alertDialog = new AlertDialog.Builder(activity).create();
        int dialog = 0;
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        switch (activecode) {
            case "ACT00001":
                dialog = 0;
                break;
            case "ACT00002":
                dialog = 1;
                break;
            default:
                dialog = -1;
                break;
        }
        switch (dialog) {
            case 0:
                // Each display of the register dialog moves the stored count toward the limit of 3
                // that onCreateView checks.
                registNum++;
                PreferenceUtil.putInt(activity, "registerNotice", registNum);
                window.setContentView(R.layout.dialog_register);
                ((TextView) window.findViewById(R.id.money)).setText(money);
                ((ImageView) window.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                        Intent intent = new Intent(activity, Activity_Register.class);
                        intent.putExtra("towhere", "register");
                        startActivity(intent);
                    }
                });


                break;
            case 1:
                mHandler.postDelayed(mImageTimerTask, 3000);
                window.setContentView(R.layout.dialog_login);
                ((TextView) window.findViewById(R.id.money)).setText("+" + money + "红钻！");
                break;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ((ImageView) window.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Fetches the promotion for code and, when the result is non-null, passes its active code and
     * give amount to dialog. Failures are ignored.
     */
    private void getActivitys(String code) {
        ServiceMain_Ball.getInstance().getActivity(activity, code, new BaseService.CallBack<ActivityBase>() {

            @Override
            public void onSuccess(ActivityBase data) {
                if (data != null) {
                    dialog(data.getActiveCode(), data.getActiveParam().getGiveAmount());
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }

    /**
     * Pager pages in tab order: index 0 is ballFragment and index 1 is circleFragment. These match
     * the MyOnClickListener indices and the setBase cases.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();


    /**
     * Reloads the countdown. A negative interval hides the timer; otherwise setTime starts a
     * Timer, or, if one is already running, that Timer simply continues from the new timeInt.
     */
    private void getBoxInfo() {
        ServiceMain_Ball.getInstance().getBoxInfo(activity, new BaseService.CallBack<BoxInfoBack>() {

            @Override
            public void onSuccess(BoxInfoBack data) {
                if (data != null) {
                    if (data.getData() != null) {
                        timeInt = data.getData().getIntervalTime();
                        if (timeInt < 0) {
                            timeview.setVisibility(View.GONE);
                        } else {
                            timeview.setVisibility(View.VISIBLE);
                            setTime();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String reason) {
                ToastUtils.showShort(getActivity(), reason);
            }
        });
    }

    private void initView(View view) {
        InitWidth();
        toother = (TextView) view.findViewById(R.id.toother);
        // 获取TextView对象
        ball = (TextView) view.findViewById(R.id.tv_tab_ball);
        circle = (TextView) view.findViewById(R.id.tv_tab_circle);
        timeview = view.findViewById(R.id.timeview);
        timeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box can be opened only once the countdown has reached 0; taps while it is
                // still counting do nothing.
                if (timeInt == 0) {
                    if (!PreferenceUtil.getBoolean(activity, "hasLogin")) {
                        startActivity(new Intent(activity, Activity_Login.class));
                    } else {

                        if (!isOpening) {
                            openBox();
                        }
                    }
                }
            }
        });


        openComment = view.findViewById(R.id.open_comment);
        openComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceUtil.getBoolean(activity, "hasLogin")) {
                    startActivity(new Intent(activity, Activity_Login.class));
                } else {
                    Intent intent = new Intent(activity, Activity_SendArticle.class);
                    startActivity(intent);
                }

            }
        });

        time = (TextView) view.findViewById(R.id.time);
        openboxview = view.findViewById(R.id.openboxview);
        close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load.setVisibility(View.GONE);
                openboxview.setVisibility(View.GONE);
            }
        });
        money = (TextView) view.findViewById(R.id.money);
        load = view.findViewById(R.id.load);
        // Translucent overlay, shown together with openboxview after a successful openBox and
        // hidden again by close.
        load.setAlpha(0.3f);
        // 注册点击事件监听
        ball.setOnClickListener(new MyOnClickListener(0));
        circle.setOnClickListener(new MyOnClickListener(1));
        mPager = (ViewPager) view.findViewById(R.id.pager);
        setFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Keeps the first non-null saved state, so setFragment can restore the child fragments
        // from it; later calls don't replace a stored bundle.
        if (this.savedInstanceState == null) {
            this.savedInstanceState = savedInstanceState;
        }
        // On reuse, the cached view is first detached from its old parent so it can be returned
        // again. Then the pager position and tab styling are reapplied.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            mPager.setCurrentItem(currIndex);
            setBase(currIndex);
        } else {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            initView(view);

            registNum = PreferenceUtil.getInt(activity, "registerNotice", 0);
            // Examples: not logged in with registNum 2 requests "ACT00001"; not logged in with 3
            // requests nothing; logged in requests "ACT00002" whatever the count.
            if (3 > registNum && !PreferenceUtil.getBoolean(activity, "hasLogin")) {
                getActivitys("ACT00001");
            } else if (PreferenceUtil.getBoolean(activity, "hasLogin")) {
                getActivitys("ACT00002");

            }
        }
        // Runs on both paths, so each return to this fragment refreshes the countdown.
        getBoxInfo();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A child fragment is saved only while it is visible. setFragment creates a new instance
        // for any key missing from the bundle.
        if (ballFragment != null && ballFragment.isVisible()) {
            getChildFragmentManager().putFragment(outState, "ballFragment", ballFragment);
        }
        if (circleFragment != null && circleFragment.isVisible()) {
            getChildFragmentManager().putFragment(outState, "circleFragment", circleFragment);
        }
    }

    private void openBox() {
        isOpening = true;
        ServiceMain_Ball.getInstance().openBox(activity, new BaseService.CallBack<OpenBoxBack>() {

            @Override
            public void onSuccess(OpenBoxBack data) {
                if (data != null) {
                    if (data.getData() != null) {
                        load.setVisibility(View.VISIBLE);
                        openboxview.setVisibility(View.VISIBLE);
                        openboxview.setClickable(true);
                        money.setText(data.getData().getGoldAmount() + "");
                        // The new interval replaces timeInt. The tap happened at 0, when the tick
                        // had already stopped and cleared the Timer, so setTime can build a new
                        // one.
                        timeInt = data.getData().getIntervalTime();
                        if (timeInt < 0) {
                            timeview.setVisibility(View.GONE);
                        } else {
                            timeview.setVisibility(View.VISIBLE);
                            setTime();
                        }
                    }
                }
                // Cleared even when data or its payload is null, so the timer can be tapped again.
                isOpening = false;

            }

            @Override
            public void onFailure(String reason) {
                ToastUtils.showShort(getActivity(), reason);
                isOpening = false;
            }
        });
    }

    /**
     * 初始化头标
     */

    public void setBase(int currIndex) {
        Animation animation = null;
        // Both labels are reset to non-bold first and the selected one is bolded afterwards, so
        // only one label ends up bold.
        TextPaint paint1 = circle.getPaint();
        paint1.setFakeBoldText(false);
        TextPaint paint2 = ball.getPaint();
        paint2.setFakeBoldText(false);
        switch (currIndex) {
            case 0:
                // Tab 0 slides the underline from position_one back to 0, and tab 1 slides it from
                // 0 to position_two. setFillAfter keeps it at the end point once the 300 ms run
                // finishes.
                animation = new TranslateAnimation(position_one, 0, 0, 0);
                circle.setTextColor(activity.getResources().getColor(R.color.gray));
                ball.setTextColor(activity.getResources().getColor(R.color.black));
                paint2.setFakeBoldText(true);
                break;
            case 1:
                animation = new TranslateAnimation(0, position_two, 0, 0);
                ball.setTextColor(activity.getResources().getColor(R.color.gray));
                circle.setTextColor(activity.getResources().getColor(R.color.black));
                paint1.setFakeBoldText(true);
                // Selecting the circle tab also posts "showYinDaoQuanZi" on the default EventBus.
                EventBus.getDefault().post("showYinDaoQuanZi");
                break;
            default:
                break;

        }
        this.currIndex = currIndex;
        if (animation != null) {
            animation.setFillAfter(true);
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }


    }

    private void setFragment() {
        if (savedInstanceState != null) {
            //从堆栈中恢复Fragment实例
            ballFragment = (BallFragment2) getChildFragmentManager().getFragment(savedInstanceState, "ballFragment");
            if (ballFragment == null) {
                ballFragment = new BallFragment2();
            }
            circleFragment = (CircleFragment) getChildFragmentManager().getFragment(savedInstanceState, "circleFragment");
            if (circleFragment == null) {
                circleFragment = new CircleFragment();
            }

        } else {
            //重新创建实例
            ballFragment = new BallFragment2();
            circleFragment = new CircleFragment();
        }
        // Runs only through initView on the first inflation, so each page is added once.
        fragments.add(ballFragment);
        fragments.add(circleFragment);
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 定时器
     */
    public void setTime() {
        // Allows one Timer at a time. stopTimer nulls both fields so that a later setTime can
        // start a fresh one.
        if (mTimer == null && mTask == null) {
            mTimer = new Timer();
            mTask = new TimerTask() {
                public void run() {
                    // Timer callbacks run on the Timer's own thread, so each tick's view work is
                    // handed to f.runOnUiThread.
                    f.runOnUiThread(new Runnable() {
                        public void run() {
                            // Example: with timeInt 2, the ticks show "00:00:01", then "00:00:00",
                            // and the third tick stops the timer and shows the open label.
                            if (timeInt == 0) {
                                stopTimer();
                                time.setText("开启宝箱");
                            } else {
                                timeInt--;
                                String temp = getTime(timeInt);
                                time.setText(temp);
                            }
                        }
                    });
                }
            };
            // The first tick runs immediately, and later ticks follow every 1000 ms.
            mTimer.schedule(mTask, 0, 1000);
        }
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            Log.e("currIndex", "currIndex=" + currIndex);
            Log.e("currIndex2", "arg0=" + arg0);
            // Swipes and tab taps both end here, so tab styling and currIndex follow the selected
            // page.
            setBase(arg0);
        }
    }


    private Handler mHandler = new Handler();

    /**
     * Cancels whichever dialog alertDialog holds at that moment. Only the "ACT00002" branch of
     * dialog posts it, with a 3 s delay.
     */
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            if (alertDialog != null) {
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        }
    };
}
