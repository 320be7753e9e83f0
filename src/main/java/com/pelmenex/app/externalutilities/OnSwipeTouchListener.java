/*
 * Turns a view's touch stream into tap, double-tap, long-press and four-direction swipe callbacks,
 * which subclasses get by overriding the empty hooks at the end. onTouch passes each event to a
 * GestureDetector driven by the inner GestureListener. It then runs its own tap debounce in the
 * static mDeBounce and isSingleTap, which every instance shares. GestureListener calls
 * OnSingleTaped only while isSingleTap is true, and it sets isSwipeDetected when a fling passes
 * its thresholds.
 */
package com.pelmenex.app.externalutilities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

  protected static long mDeBounce;
  protected static boolean isSingleTap;
  protected boolean isSwipeDetected = false;
  private final GestureDetector gestureDetector;

  public OnSwipeTouchListener(Context ctx) {
    gestureDetector = new GestureDetector(ctx, new GestureListener());
  }

  public boolean onTouch(View v, MotionEvent event) {
    boolean handled = gestureDetector.onTouchEvent(event);

    long eventTime = event.getEventTime();
    // Any event within 250 ms of the last accepted tap, before or after it, clears the tap flag:
    // with a tap at 1000 ms, an event at 1200 ms is rejected and one at 1300 ms goes on.
    if (Math.abs(mDeBounce - eventTime) < 250) {
      isSingleTap = false;
      return handled;
    }
    int y = Math.round(event.getY());
    int x = Math.round(event.getX());
    // Without history the previous point is the current one, so the deltas are 0 and the 3 px test
    // below passes.
    int prevY = event.getHistorySize() > 0 ? Math.round(event.getHistoricalY(0)) : y;
    int prevX = event.getHistorySize() > 0 ? Math.round(event.getHistoricalX(0)) : x;

    // A lift that moved less than 3 px in either axis counts as a tap.
    if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(x - prevX) < 3 && Math.abs(y - prevY) < 3) {

      // A tap accepted after this gesture's down means the gesture overlaps one already counted:
      // down at 900 ms, last tap at 950 ms and up at 1300 ms passes the 250 ms check but is not a
      // tap.
      if (mDeBounce > event.getDownTime()) {
        isSingleTap = false;
        return handled;
      } else {
        isSingleTap = true;
        mDeBounce = eventTime;
      }
    }
    return handled;
  }


  private final class GestureListener extends GestureDetector.SimpleOnGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    /**
     * The zero thresholds let any mostly horizontal fling count, while a vertical one needs more
     * than 100 px of travel and more than 100 px/s of speed.
     */
    private static final int HORIZONTAL_SWIPE_THRESHOLD = 0;
    private static final int HORIZONTAL_SWIPE_VELOCITY_THRESHOLD = 0;

    private static final int VERTICAL_SWIPE_THRESHOLD = 100;
    private static final int VERTICAL_SWIPE_VELOCITY_THRESHOLD = 100;

    public boolean onSingleTapConfirmed(MotionEvent e) {
      if (isSingleTap) {
        OnSingleTaped();
      }

      return true;
    }

    public boolean onDoubleTap(MotionEvent e) {
      // Called by the detector while it handles the second down; the event is not fed back to it.
      onDoubleTaped();
      return true;
    }

    public void onLongPress(MotionEvent e) {
      super.onLongPress(e);
      onLongPressed();
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
      return true;
    }

    public boolean onDown(MotionEvent e) {
      // Returning true on down makes onTouch report the gesture as handled, so the view keeps
      // receiving its later events.
      return true;
    }

    // A fling past the distance and velocity thresholds calls the swipe hook of its direction
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // Any exception in the comparison is printed and the fling is reported as unhandled.
      boolean result = true;
      try {
        float diffY = e2.getY() - e1.getY();
        float diffX = e2.getX() - e1.getX();
        if (Math.abs(diffX) > Math.abs(diffY)) {
          if (Math.abs(diffX) > HORIZONTAL_SWIPE_THRESHOLD && Math.abs(velocityX) > HORIZONTAL_SWIPE_VELOCITY_THRESHOLD) {
            if (diffX > 0) {
              isSwipeDetected = true;
              onSwipeRight();
            } else {
              isSwipeDetected = true;
              onSwipeLeft();
            }
          }
        } else {
          if (Math.abs(diffY) > VERTICAL_SWIPE_THRESHOLD && Math.abs(velocityY) > VERTICAL_SWIPE_VELOCITY_THRESHOLD) {
            if (diffY > 0) {
              isSwipeDetected = true;
              onSwipeBottom();
            } else {
              isSwipeDetected = true;
              onSwipeTop();
            }
          }
        }
      } catch (Exception exception) {
        exception.printStackTrace();
        result = false;
      }
      return result;
    }
  }

  public void OnSingleTaped() {
  }

  public void onLongPressed() {
  }

  public void onDoubleTaped() {
  }

  public void onSwipeRight() {
  }

  public void onSwipeLeft() {
  }

  public void onSwipeTop() {
  }

  public void onSwipeBottom() {
  }
}
