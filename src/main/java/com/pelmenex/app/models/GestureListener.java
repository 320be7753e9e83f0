package com.pelmenex.app.models;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.ReadAyatActivity;

/**
 * Gestures on a reading page's verse list. A double tap opens the quick verse selection list and
 * a long press copies the verse at the top of the page, both handled by ReadAyatActivity.
 * The owner feeds it every touch and still lets the list scroll.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private Context context;
    // The page list the gestures come from.
    private RecyclerView recyclerView;

    public GestureListener(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (context instanceof ReadAyatActivity) {
            ((ReadAyatActivity) context).doubleTapClick();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (context instanceof ReadAyatActivity) {
            ((ReadAyatActivity) context).longTapClick();
        }
    }
}
