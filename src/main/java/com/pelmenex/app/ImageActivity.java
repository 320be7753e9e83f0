/*
 * Shows one image whose path arrives in the "image" intent extra. The path is passed through
 * URLS.getCompleteUrl and loaded into the bound view with Picasso. Tapping the title closes the
 * screen.
 */
package com.pelmenex.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.models.URLS;
import com.squareup.picasso.Picasso;

public class ImageActivity extends ParentActivity {

    @BindView(R.id.image) ImageView image;

    @Override
    protected void setValues() {

        String url = getIntent().getStringExtra("image");
        // A missing or empty extra leaves the image view as the layout defines it.
        if(url != null && url.length() > 0){
            Picasso.with(mContext).load(URLS.getCompleteUrl(url)).into(image);
        }
    }


    /**
     * The generated binding attaches this to txtTitle through a debounced click listener.
     */
    @OnClick(R.id.txtTitle)
    void backClick()
    {
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_image;
    }

    @Override
    protected void setActions() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void setViews() {

    }


}
