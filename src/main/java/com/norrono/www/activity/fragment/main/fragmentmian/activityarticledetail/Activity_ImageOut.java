/*
 * Displays the image at the "path" extra in a full-screen, zoomable TouchImageView on a black
 * background. On leaving, it returns the "defaultWidth" and "defaultHeight" extras it received,
 * unchanged, as an OK result. The back image and the hardware back key take the same exit path.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.net.xUtilsImageUtils;
import com.pizidea.imagepicker.widget.TouchImageView;

public class Activity_ImageOut extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageout);
        path = getIntent().getStringExtra("path");
        // Both sizes default to 0 when the caller omits them; they are not used for display, only
        // echoed back.
        defaultWidth = getIntent().getIntExtra("defaultWidth", 0);
        defaultHeight = getIntent().getIntExtra("defaultHeight", 0);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("defaultWidth", defaultWidth);
                intent.putExtra("defaultHeight", defaultHeight);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        lin = (LinearLayout) findViewById(R.id.lin);
        // Built in code rather than in the layout and added to lin with MATCH_PARENT on both axes,
        // so it fills the container.
        imageView = new TouchImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        lin.addView(imageView);
        // Loads the image from path into the view, with ic_error as the fallback image.
        xUtilsImageUtils.display(imageView, path, R.mipmap.ic_error, false);
    }

    LinearLayout lin;
    private TouchImageView imageView;
    String path;
    int defaultHeight, defaultWidth;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back image's handler, so the caller receives the sizes on either exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("defaultWidth", defaultWidth);
            intent.putExtra("defaultHeight", defaultHeight);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
