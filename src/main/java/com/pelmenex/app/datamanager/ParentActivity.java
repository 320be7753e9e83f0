package com.pelmenex.app.datamanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.pelmenex.app.R;

//this is the class that holds all the redundancies as per activities.

public abstract class ParentActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;

    //forces child class to specify which layout to inflate
    protected abstract int getLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The layout must be set before ButterKnife binds views, and the bound
        // views exist before setViews, setValues and setActions run in that order.
        setContentView(getLayoutRes());    //sets the layout for the class you're sub class is in

        ButterKnife.bind(this);            //binds all the references to the activity

        // Both fields refer to this activity and are set before the three setup hooks run.
        mContext = this;
        mActivity = this;

        setViews();
        setValues();
        setActions();
    }

    protected abstract void setViews();

    protected abstract void setValues();

    protected abstract void setActions();

    public TextView getTextView(int id) {
        return findViewById(id);
    }

    public ImageView getImageView(int id) {
        return findViewById(id);
    }

    public LinearLayout getLinearLayout(int id) {
        return findViewById(id);
    }

    @Override
    public void finish() {
        // The transition override follows finish so that it replaces the default animation for
        // this exit.
        super.finish();
        //my custom animation
        overridePendingTransition(R.animator.pop_enter,
                R.animator.pop_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //my custom animation
        overridePendingTransition(R.animator.pop_enter,
                R.animator.pop_exit);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        //my custom animation
        overridePendingTransition(R.animator.enter,
                R.animator.exit);
    }

    /**
     * The super calls skip this class's finish override, so only the forward enter/exit animation
     * is applied, not the pop one as well.
     */
    public void finishAndStartActivity(Intent activity) {
        super.finish();
        super.startActivity(activity);
        //my custom animation
        overridePendingTransition(R.animator.enter,
                R.animator.exit);
    }

}
