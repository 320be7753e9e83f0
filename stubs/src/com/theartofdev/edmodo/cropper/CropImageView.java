// Stand-in for Android Image Cropper (not served by any registry here): shows an image with a crop
// window over it. Drag inside the window to move it, drag a corner to resize it (keeping the fixed
// aspect ratio, if one is set). getCroppedImage() cuts the window out of the image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /** Whether the rule-of-thirds lines are drawn in the crop window. */
    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }

    private static final int NONE = -1;
    private static final int MOVE = 4;

    private Bitmap bitmap;
    private Guidelines guidelines;
    private int aspectRatioX;
    private int aspectRatioY;
    /** The crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private final RectF imageOnScreen = new RectF();
    private float scale = 1f;
    private int touchMode = NONE;
    private float lastX;
    private float lastY;
    private final float density;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(1 * density);
        cornerPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Only the rectangle exists, so the window is always drawn and cut as a rectangle. */
    public void setCropShape(CropShape cropShape) {
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
    }

    /** The crop window in bitmap pixels. */
    public Rect getCropRect() {
        Rect r = new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
                Math.round(cropRect.right), Math.round(cropRect.bottom));
        if (bitmap != null) {
            r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return r;
    }

    /** The part of the image inside the crop window, or null when there is no image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    /** Centres the window on the image, covering 80% of it (the largest fitting fixed-ratio box). */
    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            float w = bitmap.getWidth() * 0.8f;
            float h = bitmap.getHeight() * 0.8f;
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                float ratio = (float) aspectRatioX / aspectRatioY;
                if (w / h > ratio) {
                    w = h * ratio;
                } else {
                    h = w / ratio;
                }
            }
            float left = (bitmap.getWidth() - w) / 2f;
            float top = (bitmap.getHeight() - h) / 2f;
            cropRect.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    private void updateImageOnScreen() {
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(viewW / bitmap.getWidth(), viewH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewW - w) / 2f;
        float top = getPaddingTop() + (viewH - h) / 2f;
        imageOnScreen.set(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateImageOnScreen();
        canvas.drawBitmap(bitmap, null, imageOnScreen, bitmapPaint);

        float l = imageOnScreen.left + cropRect.left * scale;
        float t = imageOnScreen.top + cropRect.top * scale;
        float r = imageOnScreen.left + cropRect.right * scale;
        float b = imageOnScreen.top + cropRect.bottom * scale;
        canvas.drawRect(imageOnScreen.left, imageOnScreen.top, imageOnScreen.right, t, shadePaint);
        canvas.drawRect(imageOnScreen.left, b, imageOnScreen.right, imageOnScreen.bottom, shadePaint);
        canvas.drawRect(imageOnScreen.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, imageOnScreen.right, b, shadePaint);

        if (guidelines == Guidelines.ON) {
            for (int i = 1; i <= 2; i++) {
                float x = l + (r - l) * i / 3f;
                float y = t + (b - t) * i / 3f;
                canvas.drawLine(x, t, x, b, guidelinePaint);
                canvas.drawLine(l, y, r, y, guidelinePaint);
            }
        }
        canvas.drawRect(l, t, r, b, borderPaint);
        float c = 6 * density;
        canvas.drawRect(l - c / 2, t - c / 2, l + c / 2, t + c / 2, cornerPaint);
        canvas.drawRect(r - c / 2, t - c / 2, r + c / 2, t + c / 2, cornerPaint);
        canvas.drawRect(r - c / 2, b - c / 2, r + c / 2, b + c / 2, cornerPaint);
        canvas.drawRect(l - c / 2, b - c / 2, l + c / 2, b + c / 2, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale <= 0) {
            return false;
        }
        // Touch point in bitmap pixels.
        float x = (event.getX() - imageOnScreen.left) / scale;
        float y = (event.getY() - imageOnScreen.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = pickTouchMode(x, y);
                lastX = x;
                lastY = y;
                if (touchMode == NONE) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    move(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    resize(touchMode, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return touchMode != NONE;
        }
    }

    /** Corner 0..3 (top-left, top-right, bottom-right, bottom-left), MOVE inside, else NONE. */
    private int pickTouchMode(float x, float y) {
        float reach = 24 * density / scale;
        float[][] corners = {
                {cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void move(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Moves the touched corner to (x, y); the opposite corner stays where it is. */
    private void resize(int corner, float x, float y) {
        boolean left = corner == 0 || corner == 3;
        boolean top = corner == 0 || corner == 1;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float maxW = left ? anchorX : bitmap.getWidth() - anchorX;
        float maxH = top ? anchorY : bitmap.getHeight() - anchorY;
        float min = Math.min(32 * density / scale, Math.min(maxW, maxH));
        float w = Math.max(min, Math.min(maxW, left ? anchorX - x : x - anchorX));
        float h = Math.max(min, Math.min(maxH, top ? anchorY - y : y - anchorY));
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            w = Math.min(Math.max(w, h * ratio), Math.min(maxW, maxH * ratio));
            h = w / ratio;
        }
        cropRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
