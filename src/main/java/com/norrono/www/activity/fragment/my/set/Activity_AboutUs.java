/*
 * Shows the about screen with a back button and writes the installed versionName, read from the
 * package manager, into the version TextView after a fixed label.
 */
package com.norrono.www.activity.fragment.my.set;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;

/**
 * 关于我们: app icon, name and the installed version.
 */
public class Activity_AboutUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getPackageInfo declares NameNotFoundException; if it is thrown, the stack trace is
        // printed and the version text keeps the layout's value.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
