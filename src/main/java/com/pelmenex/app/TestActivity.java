/*
 * Shows the activity_test layout and sets the level of its main layout's background drawable,
 * which changes how level-aware drawables such as clip or level-list drawables are drawn; no views
 * are bound and clicks are ignored.
 */
package com.pelmenex.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelmenex.app.datamanager.ParentActivity;

public class TestActivity extends ParentActivity {

    @Override
    protected void setViews() {

    }

    @Override
    protected void setValues() {

        RelativeLayout layoutMain = findViewById(R.id.layoutMain);

        Drawable drawable = layoutMain.getBackground();
        // Half of the maximum drawable level (10000)
        drawable.setLevel(5000);
    }

    @Override
    protected void setActions() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_test;
    }

    @Override
    public void onClick(View view) {

    }
}
