package com.pelmenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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

    /** The SweetAlert dialog on screen, or null. */
    public static SweetAlertDialog sweet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog && dialog.isShowing() ? (SweetAlertDialog) dialog : null;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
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
