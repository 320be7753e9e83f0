package com.pelmenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The logged-in state that LoginActivity stores, for tests whose job starts behind the log-in. */
public final class Session {

    public static final String ADMIN = "admin@pelmenex.example";
    public static final String USER = "user@pelmenex.example";

    private Session() {
    }

    /** Stores the account of the stand-in backend with this email as LoginActivity does; returns it. */
    public static JSONObject logIn(String email) throws Exception {
        JSONObject row = Backend.store().first("users", u -> u.optString("email").equals(email));
        JSONObject user = Backend.store().user(row.get("id"));
        prefs().edit().putBoolean("isLoggedIN", true).putString("email", email)
                .putString("password", row.getString("password")).putString("user", user.toString()).commit();
        return user;
    }

    /** The media permissions that Permissions.isMediaPermissionGranted asks for, as granted. */
    public static void grantMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TSAWEER", Context.MODE_PRIVATE);
    }
}
