package com.pelmenex.app;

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

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TSAWEER", Context.MODE_PRIVATE);
    }
}
