package com.pelmenex.app.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelmenex.app.models.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves picked or downloaded images into the app's own storage so they can be uploaded.
 */
public class MediaManager {

    private static final String IMAGE_FOLDER = "images";

    /**
     * Writes the bitmap as a JPEG into a new file in the app's files folder and returns the
     * file's absolute path (a plain path, as Request.setFile builds a File from it). Returns
     * null when there is no bitmap or the file cannot be written.
     */
    public static String storeImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(context.getFilesDir(), IMAGE_FOLDER);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File imageFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            Logger.debug("storeImage failed: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
