/*
 * Bitmap helpers for picked photos. getRotatedBitmap turns an image upright from the EXIF
 * orientation tag in its file. keepProfileAspectRatio and keepAspectRatio shrink an image so that
 * its longer side fits a square bound while its proportions stay the same. rotate stretches an
 * image to 200x200 and then rotates it.
 */
package com.pelmenex.app.imagepicker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Side length in pixels of the square bound that keepProfileAspectRatio fits images into.
     */
    public static final int PROFILE_ASPECT_RATIO = 250;
    /**
     * Side length in pixels that ImagePickerActivity passes to keepAspectRatio.
     */
    public static final int IDEABOOK_ASPECT_RATIO = 850;

    /**
     * Always returns a new bitmap built with the EXIF angle of the file at photoPath; an angle of
     * 0 gives an unrotated copy.
     */
    public static Bitmap getRotatedBitmap(Bitmap source, String photoPath) {
        Matrix matrix = new Matrix();
        int orientation = getImageOrientation(photoPath);
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void rotateBitmap(InputStream input) {
        try {
            ExifInterface ei = new ExifInterface(input);

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Maps the EXIF orientation to clockwise degrees: 90, 180 or 270. Normal, mirrored or
     * transposed orientations, a missing tag and an IOException all give 0.
     */
    private static int getImageOrientation(String photoPath) {
        int rotationAngle = 0;

        try {
            File imageFile = new File(photoPath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotationAngle;
    }

    /**
     * Same mapping as the path-based overload, but it reads EXIF from a stream.
     */
    private static int getImageOrientation(InputStream imageFile) {
        int rotationAngle = 0;

        try {

            ExifInterface exif = new ExifInterface(imageFile);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotationAngle;
    }

    /**
     * Scales by the larger of the two ratios. For example, 1000x500 gives ratios 4 and 2, so it
     * divides by 4 and returns 250x125. A bitmap with both sides at most 250 is returned
     * unchanged.
     */
    public static Bitmap keepProfileAspectRatio(Bitmap bitmap) {
        if (bitmap.getWidth() > PROFILE_ASPECT_RATIO || bitmap.getHeight() > PROFILE_ASPECT_RATIO) {
            float widthRatio = bitmap.getWidth() / (float) PROFILE_ASPECT_RATIO;
            float heightRatio = bitmap.getHeight() / (float) PROFILE_ASPECT_RATIO;
            // After this line, widthRatio holds the larger ratio, so the longer side becomes
            // exactly the bound and the shorter side stays within it.
            if (widthRatio < heightRatio) {
                widthRatio = heightRatio;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / widthRatio), (int) (bitmap.getHeight() / widthRatio), true);
        }
        return bitmap;
    }

    /**
     * Generalises keepProfileAspectRatio to any bound. For example, with a value of 850, 1700x3400
     * gives ratios 2 and 4 and becomes 425x850. The input size is logged at error level on every
     * call.
     */
    public static Bitmap keepAspectRatio(Bitmap bitmap, int value) {
        Log.e("keepAspectRatio", "width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());

        if (bitmap.getWidth() > value || bitmap.getHeight() > value) {
            float widthRatio = bitmap.getWidth() / (float) value;
            float heightRatio = bitmap.getHeight() / (float) value;
            if (widthRatio < heightRatio) {
                widthRatio = heightRatio;
            }
            // The int casts truncate, so an odd result such as 212.5 becomes 212.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / widthRatio), (int) (bitmap.getHeight() / widthRatio), true);
        }
        return bitmap;
    }

    /**
     * Scales width and height separately to exactly 200x200, ignoring the aspect ratio, and then
     * rotates. For example, 400x100 is scaled by 0.5 and 2 before the rotation.
     */
    public static Bitmap rotate(Bitmap bitmap, float degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float size = 200;

        Matrix mtx = new Matrix();
        mtx.postScale(size / w, size / h);
        mtx.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }
}
