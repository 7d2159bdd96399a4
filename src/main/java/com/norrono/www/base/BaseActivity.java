package com.norrono.www.base;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.norrono.www.R;

/**
 * Base of the app's screens: after the content view is set, the status bar takes the colour of
 * the title bars.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload applies the status bar colour. setContentView(View) leaves it
        // unchanged.
        setStatusBar();
    }

    public void setStatusBar() {
        // setStatusBarColor exists from API 21, and it needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to
        // take effect. Older devices keep the system colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.mainred));
        }
    }
}
