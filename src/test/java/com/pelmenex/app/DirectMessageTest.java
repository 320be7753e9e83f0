/*
 * Drives the direct-message screens end to end under Robolectric against the in-memory backend
 * store. Each test inserts users, rooms and messages, logs a user in through Session, builds
 * DMAtivity or PrivateChatActivity, clicks through it, and checks views, started intents, dialogs
 * and stored rows. Loading is asynchronous, so Idle.until polls each condition before it is
 * asserted. Helpers at the end open a chat as the DM list would, tap a named option in the chat's
 * menu dialog, confirm the latest SweetAlert and read the next started activity. The Session login
 * is global, so a test that switches users logs the right one in before each action.
 */
package com.pelmenex.app;

import static com.pelmenex.app.Chats.alerted;
import static com.pelmenex.app.Chats.item;
import static com.pelmenex.app.Chats.newUser;
import static com.pelmenex.app.Chats.store;
import static com.pelmenex.app.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.imagepicker.ImagePickerActivity2;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DirectMessageTest {

    /**
     * The room pairs the logged-in user as user1 with the other as user2, and it holds two
     * messages with our own sent last. The row must show the other party and the latest message
     * whatever its sender, and a tap must open that party's private chat.
     */
    @Test
    public void dmListShowsTheOtherPartyAndTheLastMessage() throws Exception {
        JSONObject me = newUser("Hafsa");
        JSONObject other = newUser("Umar");
        JSONObject room = store().insert("private_rooms", new JSONObject().put("user1ID", me.getString("id")).put("user2ID", other.getString("id")));
        message(room, other, "Salaam");
        message(room, me, "See you at Maghrib");
        Session.logIn(me.getString("email"));
        DMAtivity dms = Robolectric.buildActivity(DMAtivity.class).setup().get();
        RecyclerView list = dms.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so the row count is awaited before the row is laid out
        // and read.
        Idle.until(() -> list.getAdapter().getItemCount() == 1);
        View row = item(list, 0);
        assertEquals(other.getString("full_name"), text(row, R.id.txtName));
        assertEquals(other.getString("username"), text(row, R.id.txtNickName));
        assertEquals("See you at Maghrib", text(row, R.id.txtLastMsg));
        row.performClick();
        assertEquals(other.getString("id"), started(dms, PrivateChatActivity.class).getStringExtra("id"));
    }

    /**
     * Session.USER logs in a predefined account. The add button opens a search dialog whose
     * results are filtered first by the lowercased full name, so matching ignores case, then by
     * username. The nanoTime suffix from newUser makes the other user the only match both times.
     */
    @Test
    public void startsADmWithAUserFoundByNameOrByUsername() throws Exception {
        JSONObject other = newUser("Khadija");
        Session.logIn(Session.USER);
        DMAtivity dms = Robolectric.buildActivity(DMAtivity.class).setup().get();
        dms.findViewById(R.id.txtAdd).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText search = dialog.findViewById(R.id.txt_search_user);
        RecyclerView users = dialog.findViewById(R.id.recyclerViewUsers);
        search.setText(other.getString("full_name").toLowerCase());
        assertEquals(1, users.getAdapter().getItemCount());
        search.setText(other.getString("username"));
        assertEquals(1, users.getAdapter().getItemCount());
        View row = item(users, 0);
        // Search rows read "full name(username)" with no space.
        assertEquals(other.getString("full_name") + "(" + other.getString("username") + ")", text(row, R.id.txtName));
        row.performClick();
        Intent chat = started(dms, PrivateChatActivity.class);
        assertEquals(other.getString("id"), chat.getStringExtra("id"));
        assertEquals(other.getString("full_name"), chat.getStringExtra("full_name"));
        // Choosing a user starts the chat and closes the search dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * The test first sends empty text, which only raises an alert, then real text. It then stores
     * a reply as the other user and lets the chat's polling fetch it.
     */
    @Test
    public void privateChatSendsTextAndShowsTheReplyAfterPolling() throws Exception {
        JSONObject me = newUser("Yusuf");
        JSONObject other = newUser("Maryam");
        Session.logIn(me.getString("email"));
        PrivateChatActivity chat = open(other);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // An empty field raises a plain AlertDialog instead of sending.
        chat.findViewById(R.id.btnSendCommentLikes).performClick();
        assertEquals("Message Can't be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(Looper.getMainLooper()).idle(); // the send button takes taps again

        ((EditText) chat.findViewById(R.id.eTxtCommentLikes)).setText("Salaam Maryam");
        chat.findViewById(R.id.btnSendCommentLikes).performClick();
        Idle.until(() -> list.getAdapter().getItemCount() == 1);
        // Our own message is laid out on the right side of its row.
        assertTrue(onRight(item(list, 0)));
        assertEquals("", ((EditText) chat.findViewById(R.id.eTxtCommentLikes)).getText().toString());
        // The first send creates the private room with the sender as user1.
        JSONObject room = store().first("private_rooms", r -> r.optString("user1ID").equals(me.optString("id")));
        assertEquals(other.getString("id"), room.getString("user2ID"));

        message(room, other, "Wa alaykum salaam");
        // Advancing the main looper clock by 30 seconds runs the chat's scheduled refresh, which
        // picks up the reply inserted straight into the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        View reply = item(list, 1);
        // The other party's message sits on the left.
        assertFalse(onRight(reply));
        assertEquals("Wa alaykum salaam", text(reply, R.id.txtCommentDetails_itemComment));
    }

    /**
     * Each screen in the photo chain is built from the intent the previous one started for result:
     * chat to picker, picker to crop, crop to gallery. Results are then handed back by hand in the
     * reverse order.
     */
    @Test
    public void privateChatSendsAPickedPhotoAndOpensItFullScreen() throws Exception {
        JSONObject me = newUser("Zayd");
        JSONObject other = newUser("Ruqayya");
        Session.logIn(me.getString("email"));
        PrivateChatActivity chat = open(other);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // Granting the permissions up front lets the camera button go straight to the picker
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btnCamera).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        ImagePickerActivity2 picker = Robolectric.buildActivity(ImagePickerActivity2.class, pick).setup().get();
        Intent cropping = shadowOf(picker).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
        // The gallery's answer is a file Uri for the PNG that photo() writes.
        shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The button labelled "Crop" is found anywhere in the crop screen's view tree; tapping it
        // sets the crop result passed back on the next line.
        Views.all(crop.getWindow().getDecorView(), v -> v instanceof Button && "Crop".contentEquals(((Button) v).getText())).get(0).performClick();
        ShadowActivity cropped = shadowOf(crop);
        shadowOf(picker).receiveResult(cropping, cropped.getResultCode(), cropped.getResultIntent());
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Idle.until(() -> list.getAdapter().getItemCount() == 1);
        JSONObject sent = store().first("private_messages", m -> m.optString("senderID").equals(me.optString("id")));
        // The stored message is flagged as an image.
        assertEquals("1", sent.getString("hasImage"));
        View image = item(list, 0).findViewById(R.id.imgChat);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent full = started(chat, ImageActivity.class);
        // The full-screen screen receives the stored image value.
        assertEquals(sent.getString("image"), full.getStringExtra("image"));
        // Building ImageActivity from that intent checks that it can start with the extra.
        Robolectric.buildActivity(ImageActivity.class, full).setup();
    }

    /**
     * Submitting the report dialog stores the reporter, the reportee, the typed text and type "0".
     */
    @Test
    public void reportsTheOtherUserFromTheChatMenu() throws Exception {
        JSONObject me = newUser("Salma");
        JSONObject other = newUser("Spammer");
        Session.logIn(me.getString("email"));
        PrivateChatActivity chat = open(other);
        menu(chat, "Report User");
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.txtComments)).setText("Sends links to strangers");
        report.findViewById(R.id.btn_Submit).performClick();
        Idle.until(() -> alerted("User successfully reported"));
        JSONObject stored = store().first("reports", r -> r.optString("reporteeID").equals(other.optString("id")));
        assertEquals(me.getString("id"), stored.getString("reporterID"));
        assertEquals("Sends links to strangers", stored.getString("message"));
        assertEquals("0", stored.getString("type"));
    }

    /**
     * blockedChat is opened first as the blocked user and kept open across later logins. Because
     * Session is global, whoever is logged in at each click is the one acting.
     */
    @Test
    public void blockedUserCannotSendUntilUnblocked() throws Exception {
        JSONObject blocker = newUser("Aisha");
        JSONObject blocked = newUser("Pest");
        Session.logIn(blocked.getString("email"));
        PrivateChatActivity blockedChat = open(blocker);

        Session.logIn(blocker.getString("email"));
        PrivateChatActivity chat = open(blocked);
        menu(chat, "Block User");
        // The first confirm answers the block prompt; the second dismisses the success alert,
        // after which the chat finishes.
        confirm();
        Idle.until(() -> alerted("User successfully blocked"));
        confirm();
        assertTrue(chat.isFinishing());
        assertNotNull(store().first("blocks", b -> b.optString("blockerID").equals(blocker.optString("id"))
                && b.optString("blockeeID").equals(blocked.optString("id"))));

        Session.logIn(blocked.getString("email"));
        ((EditText) blockedChat.findViewById(R.id.eTxtCommentLikes)).setText("Why?");
        blockedChat.findViewById(R.id.btnSendCommentLikes).performClick();
        // The blocked user's send is refused, and no message row is stored.
        Idle.until(() -> alerted("You can't send messages to this user"));
        assertEquals(0, store().count("private_messages", m -> m.optString("senderID").equals(blocked.optString("id"))));

        Session.logIn(blocker.getString("email"));
        PrivateChatActivity again = open(blocked);
        // Reopened by the blocker, the chat shows the blocked banner and hides the input row.
        Idle.until(() -> again.findViewById(R.id.layout_blocked).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.commentLayout).getVisibility());
        menu(again, "Unblock User");
        confirm();
        Idle.until(() -> again.findViewById(R.id.commentLayout).getVisibility() == View.VISIBLE);

        Session.logIn(blocked.getString("email"));
        // "Why?" is still in the field, so this tap sends it once the block is lifted.
        blockedChat.findViewById(R.id.btnSendCommentLikes).performClick();
        RecyclerView list = blockedChat.findViewById(R.id.recyclerView);
        Idle.until(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Backend.failNext makes the next request of that name fail. For block, report and unblock in
     * turn, the test checks that no progress SweetAlert is left showing once the error alert is
     * dismissed.
     */
    @Test
    public void failedBlockReportAndUnblockCloseTheirProgressDialog() throws Exception {
        JSONObject me = newUser("Hamza");
        JSONObject other = newUser("Bilal");
        Session.logIn(me.getString("email"));
        PrivateChatActivity chat = open(other);
        Backend.failNext("block_chat_user");
        menu(chat, "Block User");
        confirm();
        assertFalse(progressAfterError());

        Backend.failNext("create_chat_report");
        menu(chat, "Report User");
        // The report is submitted with an empty comment; only the failure path matters here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Submit).performClick();
        assertFalse(progressAfterError());

        // The block row is inserted directly, so the reopened chat offers Unblock.
        store().insert("blocks", new JSONObject().put("blockerID", me.getString("id")).put("blockeeID", other.getString("id")));
        PrivateChatActivity blocked = open(other);
        Backend.failNext("unblock_chat_user");
        menu(blocked, "Unblock User");
        confirm();
        assertFalse(progressAfterError());
    }

    /** Waits for a failed request's error alert and closes it; tells whether a progress dialog is still showing. */
    private static boolean progressAfterError() {
        // Any error alert may be among several dialogs, so the wait is for at least one, and all
        // of them are dismissed before the check.
        Idle.until(() -> !shown(SweetAlertDialog.ERROR_TYPE).isEmpty());
        shown(SweetAlertDialog.ERROR_TYPE).forEach(Dialog::dismiss);
        return !shown(SweetAlertDialog.PROGRESS_TYPE).isEmpty();
    }

    /**
     * The isShowing test excludes dialogs that were shown earlier and since dismissed, such as the
     * error alerts closed just before.
     */
    private static List<Dialog> shown(int type) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d instanceof SweetAlertDialog
                && ((SweetAlertDialog) d).getAlertType() == type).collect(Collectors.toList());
    }

    /**
     * Two users share one name word, and only one has a profile photo set on its stored row; each
     * has a room with the logged-in user. In both the DM list and the user search,
     * Rebind.keepsPhoto is asserted false when given the pictured row's and the plain row's
     * positions, so the plain user's row must not keep the photo.
     */
    @Test
    public void dmAndUserSearchRowsBoundAgainToAUserWithoutAPhotoDropThePhoto() throws Exception {
        JSONObject me = newUser("Ruqayya");
        // The shared word lets one search match both users.
        String word = "Sumayya" + System.nanoTime();
        JSONObject pictured = newUser(word);
        JSONObject plain = newUser(word);
        store().find("users", pictured.get("id")).put("profile_image", Rebind.photo());
        for (JSONObject other : new JSONObject[] {pictured, plain}) {
            message(store().insert("private_rooms", new JSONObject().put("user1ID", me.getString("id"))
                    .put("user2ID", other.getString("id"))), other, "Salaam");
        }
        Session.logIn(me.getString("email"));
        DMAtivity dms = Robolectric.buildActivity(DMAtivity.class).setup().get();
        RecyclerView list = dms.findViewById(R.id.recyclerView);
        assertFalse(Rebind.keepsPhoto(list, at(list, pictured.getString("full_name")), at(list, plain.getString("full_name")), R.id.imgUser));

        dms.findViewById(R.id.txtAdd).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_search_user)).setText(word);
        RecyclerView users = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewUsers);
        assertFalse(Rebind.keepsPhoto(users, at(users, pictured.getString("full_name") + "(" + pictured.getString("username") + ")"),
                at(users, plain.getString("full_name") + "(" + plain.getString("username") + ")"), R.id.imgUser));
    }

    /**
     * The adapter position of the row whose txtName shows the name.
     */
    private static int at(RecyclerView list, String name) {
        return list.getChildAdapterPosition(Views.row(list, R.id.txtName, name));
    }

    /** The logged-in user's chat with another user, opened as the DM list does, after its first load. */
    private static PrivateChatActivity open(JSONObject other) throws Exception {
        // The extras mirror what the DM list passes, with an empty profile image.
        Intent intent = new Intent().putExtra("id", other.getString("id")).putExtra("full_name", other.getString("full_name"))
                .putExtra("username", other.getString("username")).putExtra("profile_image", "");
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, intent).setup().get();
        // Waits for the first load's dialog to close, so callers start from a loaded chat.
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return chat;
    }

    /** Opens the chat's options and taps one. */
    private static void menu(PrivateChatActivity chat, String option) {
        // The options dialog's rows are laid out one by one so their titles can be read; the tap
        // goes to the inner layout that handles clicks.
        chat.findViewById(R.id.imgCheck).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_menu_list);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View row = item(options, i);
            if (option.equals(text(row, R.id.tv_menu_title))) {
                row.findViewById(R.id.ll_menu_layout).performClick();
                return;
            }
        }
        // Fails the test when no option has that title.
        throw new AssertionError("no option " + option);
    }

    private static void confirm() {
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    /**
     * Takes the next started intent and checks its target by class name.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * For a row 1080 pixels wide, an avatar whose left edge is past 540 counts as on the right.
     */
    private static boolean onRight(View row) {
        return row.findViewById(R.id.imgUseritemComments).getLeft() > row.getWidth() / 2;
    }

    private static void message(JSONObject room, JSONObject sender, String text) throws Exception {
        // A text-only message, with hasImage "0" and no image.
        store().insert("private_messages", new JSONObject().put("roomID", room.getString("id")).put("senderID", sender.getString("id"))
                .put("messageTxt", text).put("hasImage", "0").put("image", ""));
    }

    /**
     * A solid-colour 64 by 48 PNG in the cache directory gives the crop screen a real image to
     * load.
     */
    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 60));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
