/*
 * Shows the current splash ad from the local database and moves to MainActivity after a short
 * countdown, or at once when there is no ad. The image fades and scales in over 1 s while a timer
 * ticks once a second on a background thread and posts each label update to the UI thread. The
 * close button skips ahead. Tapping the image stops the countdown and opens the ad in ActivityWeb,
 * and the close event that ActivityWeb posts from onDestroy moves this screen on to MainActivity.
 */
package com.norrono.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.AdMain;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.net.xUtilsImageUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class AdMainActivity extends BaseActivity {
    AdMainActivity activity;
    View close;
    Timer mTimer;
    TimerTask mTask;
    AdMain startImage;
    TextView time;
    ImageView iv_exercise;
    /**
     * The first tick fires at once and takes this to 5, so the label reads 5, 4, 3, 2, 1, 0 and
     * the jump happens about 5 s after the countdown starts.
     */
    int timeInt = 6;
    public static final int TOHTML = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_admian);
        activity = this;
        initView();
        initData();
    }

    private void initView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                jumpNextPage();
            }
        });
        time = (TextView) findViewById(R.id.time);
        iv_exercise = (ImageView) findViewById(R.id.iv_exercise);
        iv_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is not resumed; this screen then waits for the close event.
                stopTimer();
                if (startImage != null) {
                    Intent intent = new Intent(activity, ActivityWeb.class);
                    intent.putExtra("towhere", "web");
                    intent.putExtra("title", startImage.getGuideName());
                    intent.putExtra("url", startImage.getAdvertisementUrl());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        startImage = MyDbUtils.getCurrentAdMain();
        if (startImage != null) {
            initPage();
            setProgress();
        } else {
            jumpNextPage();
        }
    }

    public void setProgress() {
        if (mTimer == null && mTask == null) {
            mTimer = new Timer();
            mTask = new TimerTask() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            timeInt = timeInt - 1;
                            if (timeInt >= 0) {
                                time.setText(timeInt + "");
                            }
                            if (timeInt == 0) {
                                stopTimer();
                                jumpNextPage();
                            }
                        }
                    });
                }
            };
            mTimer.schedule(mTask, 0, 1000);
        }
    }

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

    public void initPage() {
        xUtilsImageUtils.displayFIT_XY(iv_exercise, R.mipmap.ic_error, startImage.getImageUrl());
        iv_exercise.startAnimation(startAnim());
    }

    /**
     * finish() drops the splash, so pressing back from MainActivity does not return to it.
     */
    protected void jumpNextPage() {
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }

    private AnimationSet startAnim() {
        AnimationSet set = new AnimationSet(false);
        // Scales from nothing to full size about the image centre while it fades in; both
        // animations last 1 s and keep their end state.
        ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setFillAfter(true);
        AlphaAnimation alpha = new AlphaAnimation(0, 1.0f);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        set.addAnimation(alpha);
        set.addAnimation(scale);
        return set;
    }

    public void onEventMainThread(String event) {
        if (TextUtils.isEmpty(event))
            return;
        if ("close".equals(event)) {
            jumpNextPage();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the timer keeps a late tick from launching MainActivity after this screen is
        // destroyed.
        super.onDestroy();
        stopTimer();
        EventBus.getDefault().unregister(this);
    }
}
