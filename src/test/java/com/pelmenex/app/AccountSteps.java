package com.pelmenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** What the account and profile tests do on screens again and again. */
final class AccountSteps {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private AccountSteps() {
    }

    /** A unique word for names, emails and titles. */
    static String unique(String prefix) {
        return prefix + System.nanoTime() % 1000000 + "-" + COUNT.incrementAndGet();
    }

    /** A fresh account in the stand-in backend (password "secret1", question 3, answer "Tabriz"). */
    static JSONObject newUser() throws Exception {
        String name = unique("member");
        return Backend.store().insert("users", new JSONObject().put("email", name + "@pelmenex.example")
                .put("password", "secret1").put("username", name).put("full_name", "Member " + name)
                .put("bio", "").put("membership", 0).put("quesID", "3").put("quesAnswer", "Tabriz")
                .put("profile_image", "").put("fbID", ""));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the item with this text in the bottom-sheet menu that is showing. */
    static void tapMenu(String item) {
        Dialog menu = ShadowDialog.getLatestDialog();
        Idle.until(() -> row(menu, item) != null);
        row(menu, item).performClick();
    }

    private static View row(Dialog menu, String item) {
        RecyclerView list = menu.findViewById(R.id.rcv_menu_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_menu_title)).getText().toString().equals(item)) {
                return row.findViewById(R.id.ll_menu_layout);
            }
        }
        return null;
    }

    /** Waits for a SweetAlert other than the progress one and returns it. */
    static SweetAlertDialog alert() {
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType() != SweetAlertDialog.PROGRESS_TYPE);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits until the activity starts another one and returns its intent. */
    static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits until Picasso has put a loaded photo into the view. Picasso hands results to the main
     * thread in batches after a delay on the looper clock, so the clock is moved on while waiting.
     */
    static void waitForPhoto(ImageView view) {
        Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable() instanceof BitmapDrawable;
        });
    }

    /** An uploaded image as the app's photo URLs fetch it (they prefix the stored relative path). */
    static byte[] served(String path) throws Exception {
        try (InputStream in = new URL("https://www.media-host.example/public/api/" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A photo file such as the image pickers leave behind. */
    static String photo() throws Exception {
        return photo(60, 40);
    }

    static String photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), unique("photo") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
