/*
 * Highlights one RecyclerView row by fading it in and out on a light gray background, then sets it
 * back to white. The adapter passed in is kept so that, when the two-second blink ends, its items
 * can be handed back to it through setItemsData with what getallItems returns.
 */
package com.pelmenex.app.adapters;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;

public class BlinkViewHolder extends RecyclerView.ViewHolder {
    CountDownTimer timer;
    private AnimationDrawable drawable;
    ObjectAnimator anim;
    private AlphaAnimation alpha;
    AdapterAmaQuestionDetail adapterAmaQuestionDetail;

    public BlinkViewHolder(View itemView, AdapterAmaQuestionDetail adapterAmaQuestionDetail) {
        super(itemView);


        this.adapterAmaQuestionDetail = adapterAmaQuestionDetail;
        // Fades from fully transparent to opaque over one second, then back because of REVERSE,
        // without end; one in-and-out cycle lasts about two seconds, matching the delay in
        // manageBlinkEffect.
        alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(1000L);
        alpha.setStartOffset(20L);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setRepeatCount(Animation.INFINITE);
    }

    public void manageBlinkEffect(boolean callBlinking) {
        if (callBlinking) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.grayLight));
            itemView.startAnimation(alpha);
            // Stop blinking after two seconds and refresh the adapter's items
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alpha.cancel();
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
                    adapterAmaQuestionDetail.setItemsData(adapterAmaQuestionDetail.getallItems());

                }
            }, 2000);
        } else {
            // The row is reset even when not blinking, so a holder that was left blinking returns
            // to white.
            alpha.cancel();
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));
        }


    }
}
