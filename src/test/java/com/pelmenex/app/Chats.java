package com.pelmenex.app;

import static com.pelmenex.app.Views.text;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Set-up and look-ups shared by the chat tests. */
final class Chats {

    private Chats() {
    }

    static Store store() {
        return Backend.store();
    }

    /** A new account (log in with Session.logIn(user.getString("email"))); its username is not part of its name. */
    static JSONObject newUser(String name) throws Exception {
        long n = System.nanoTime();
        return store().insert("users", new JSONObject().put("email", "u" + n + "@pelmenex.example").put("password", "pass123")
                .put("username", "u" + n + "x").put("full_name", name + " " + n).put("membership", 0).put("profile_image", ""));
    }

    static String unique(String title) {
        return title + " " + System.nanoTime();
    }

    /** A chat room as the admin approval leaves it (approved 1) or as proposed (0). */
    static JSONObject room(String title, int approved) throws Exception {
        return store().insert("chat_rooms", new JSONObject().put("title", title).put("userID", "1").put("approved", approved));
    }

    /** Another user's message in a room. */
    static void say(JSONObject room, String userID, String message) throws Exception {
        store().insert("chat_messages", new JSONObject().put("chatRoomID", room.getString("id")).put("userID", userID)
                .put("message", message).put("tagIdS", ""));
    }

    /** Whether a SweetAlert with this text has been shown (a reload's progress dialog may show after it). */
    static boolean alerted(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog && text.equals(((SweetAlertDialog) dialog).getContentText())) {
                return true;
            }
        }
        return false;
    }

    /** The position of the list row whose txtName reads the title, or -1. */
    static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(text(list.getAdapter().getView(i, null, list), R.id.txtName))) {
                return i;
            }
        }
        return -1;
    }

    /** The laid-out row of a RecyclerView at a position. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
