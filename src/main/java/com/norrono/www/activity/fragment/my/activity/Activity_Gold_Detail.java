/*
 * Shows a screen that only inflates the activity_gold_detail layout, with no views, listeners or
 * data wired up beyond that.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norrono.www.R;

public class Activity_Gold_Detail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_detail);
    }
}
