package com.pelmenex.app.models;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks for taking and picking photos.
 */
public class Permissions {

    private static final int REQUEST_MEDIA_PERMISSIONS = 101;

    /**
     * Returns true when the camera and storage permissions the image picker needs are all held.
     * Otherwise it asks the user for the missing ones and returns false; the caller does nothing
     * this time and the user repeats the action after granting them.
     */
    public static boolean isMediaPermissionGranted(Activity activity) {
        List<String> needed = new ArrayList<>();
        needed.add(Manifest.permission.CAMERA);
        // From API 33 the storage permissions are no longer granted to apps; the picker reads
        // through content URIs and saves into app storage, which needs no permission there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            needed.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_MEDIA_PERMISSIONS);
        return false;
    }
}
