package com.pelmenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import jp.wasabeef.richeditor.RichEditor;

/** Looks up what a screen shows, and plays the part of the rich editor's web page. */
public final class Views {

    private Views() {
    }

    /** Every view under root (root included) that passes the test, in layout order. */
    public static List<View> all(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return found;
    }

    public static List<View> withId(View root, int id) {
        return all(root, v -> v.getId() == id);
    }

    /** The text a TextView under parent shows. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list, laid out tall enough to hold every row, has a row whose view textID shows
     * text, and returns that row.
     */
    public static View row(RecyclerView list, int textID, String text) {
        return row(() -> list, textID, text);
    }

    /** The same for the screen's list R.id.recyclerView, looked up anew while waiting (its fragment may change). */
    public static View row(Activity screen, int textID, String text) {
        return row(() -> screen.findViewById(R.id.recyclerView), textID, text);
    }

    private static View row(Supplier<RecyclerView> lists, int textID, String text) {
        View[] found = new View[1];
        Idle.until(() -> {
            RecyclerView list = lists.get();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = list.getChildAt(i).findViewById(textID);
                if (shown instanceof TextView && ((TextView) shown).getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row (a direct child of list) holding a WebView whose loaded data contains text, or null. */
    public static View rowWithHtml(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!all(row, v -> v instanceof WebView && html((WebView) v).contains(text)).isEmpty()) {
                return row;
            }
        }
        return null;
    }

    /** What a WebView was last given to show (loadData or loadDataWithBaseURL), or "". */
    public static String html(WebView view) {
        if (shadowOf(view).getLastLoadData() != null) {
            return shadowOf(view).getLastLoadData().data;
        }
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the view and lets the main looper run what the tap posted (ButterKnife re-enables clicks so). */
    public static void click(View view) {
        view.performClick();
        Idle.until(() -> true);
    }

    /** The SweetAlert dialog on screen, or null. */
    public static SweetAlertDialog sweet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Gives a view the focus as a tap would. Robolectric's WebView (the rich editors) refuses
     * requestFocus, so the focus is handed to it the way View.requestFocus does once it may.
     */
    public static void focus(View view) throws Exception {
        Method gain = View.class.getDeclaredMethod("handleFocusGainInternal", int.class, Rect.class);
        gain.setAccessible(true);
        gain.invoke(view, View.FOCUS_DOWN, null);
    }

    /** The editor's page has loaded: from now on its commands run as JavaScript. */
    public static void editorReady(RichEditor editor) {
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
    }

    /** The editor's page reports new content, as it does while the user types. */
    public static void editorTyped(RichEditor editor, String html) {
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }
}
