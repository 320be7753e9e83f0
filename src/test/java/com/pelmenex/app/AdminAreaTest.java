/*
 * Robolectric tests for the admin area, PendingSectionActivity, which lists pending post edits and
 * pending chat rooms in two tabs. Helpers insert pending rows straight into the Backend store's
 * "post_edits" and "chat_rooms" tables, then find rows on screen by their text, polling with
 * Idle.until because the lists fill later. The tests expect approving an edit to change its post,
 * while rejecting one leaves the post alone, and both to delete the edit row. Accepting a room
 * sets approved to 1 and lists it in the chat rooms screen; rejecting deletes it. The last test
 * checks that a room's Accept button still acts on that room after the tabs are switched.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The admin area: pending post edits (approve or reject) and pending chat rooms (accept or reject). */
@RunWith(RobolectricTestRunner.class)
public class AdminAreaTest {

    private static JSONObject edit(JSONObject post, String title, String body) throws Exception {
        // Each edit is made by user "2" with the verse "2:153"; its txtBody is simply the title.
        return Backend.store().insert("post_edits", new JSONObject().put("postID", post.getString("id")).put("userID", "2")
                .put("title", title).put("verse", "2:153").put("body", body).put("txtBody", title));
    }

    private static JSONObject room(String title) throws Exception {
        // approved 0 is what makes the room pending.
        return Backend.store().insert("chat_rooms", new JSONObject().put("title", title).put("userID", "2").put("approved", 0));
    }

    /** The first view under root showing exactly this text, or null. */
    private static View withText(View root, String text) {
        // Searches depth first, children in order, and returns the first view whose text equals
        // this text exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Views that are not ViewGroups skip the loop and end with null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of list (a direct child) that shows text, once it is there. */
    private static View row(ListView list, String text) {
        // A one-slot array lets the lambda store the row it finds.
        View[] row = new View[1];
        Idle.until(() -> {
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                // Keeps the list's direct child, not the nested view that matched, so callers get
                // the whole row. Only children currently laid out are searched.
                row[0] = withText(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static PendingSectionActivity adminArea() throws Exception {
        // Logs in as the admin before the screen is built, so it opens with the admin's session.
        Session.logIn(Session.ADMIN);
        return Robolectric.buildActivity(PendingSectionActivity.class).setup().get();
    }

    @Test
    public void adminAreaListsPendingEditsAndPendingChatRooms() throws Exception {
        JSONObject post = IslamPostsTest.post("Fasting " + System.nanoTime(),
                "<p>Fasting</p><img src=\"https://www.app-backend.example/public/api/uploads/7.jpg\">");
        edit(post, "Fasting in Ramadan", "<p>Fasting in Ramadan</p>");
        String circle = "Tafsir circle " + System.nanoTime();
        room(circle);
        String undated = "Seerah nights " + System.nanoTime();
        // The "created" value put on the returned row is not a date; the last line waits for that
        // room to be listed anyway.
        room(undated).put("created", "next week");
        Session.logIn(Session.ADMIN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IslamActivity islam = Robolectric.buildActivity(IslamActivity.class).setup().get();
        ListView drawer = islam.findViewById(R.id.listMenuItem);
        // For the admin, the last drawer item is taken to be the admin area.
        int admin = drawer.getAdapter().getCount() - 1;
        // The item is clicked with the view its adapter builds for that position, as a tap would
        // deliver.
        drawer.performItemClick(drawer.getAdapter().getView(admin, null, drawer), admin, 0);
        Intent opened = shadowOf(islam).getNextStartedActivity();
        PendingSectionActivity screen = Robolectric.buildActivity(PendingSectionActivity.class, opened).setup().get();
        assertEquals("Admin Area", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());

        View edit = row(screen.findViewById(R.id.pendingListview), post.getString("title"));
        // The user image on the edit's row is expected to be visible.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.imgPostUser).getVisibility());
        screen.findViewById(R.id.btnRooms).performClick();
        ListView rooms = screen.findViewById(R.id.chatRoomListview);
        // "amina" is expected to be the username of user "2", who created the room.
        assertEquals("amina", ((TextView) row(rooms, circle).findViewById(R.id.txtUserName_itemComment)).getText().toString());
        row(rooms, undated);
    }

    @Test
    public void approveOneEditAndRejectAnother() throws Exception {
        // The mailto link and the in-page "#times" link appear in both the original and the edited
        // body.
        String links = "<a href=\"mailto:imam@masjid.example\">ask</a> <a href=\"#times\">times</a>";
        JSONObject approved = IslamPostsTest.post("Prayer " + System.nanoTime(), "<p>Pray, " + links + "</p>");
        JSONObject rejected = IslamPostsTest.post("Zakat " + System.nanoTime(), "<p>Give zakat</p>");
        String body = "<p>Pray on time, see <a href=\"https://quran.example/2/238\">2:238</a> " + links + "</p>";
        JSONObject good = edit(approved, "Prayer on time", body);
        JSONObject bad = edit(rejected, "Zakat is optional", "<p>No</p>");
        String zakat = rejected.getString("title");

        for (JSONObject post : new JSONObject[] {approved, rejected}) {
            // A fresh admin area per post means the second pass sees the list after the first edit
            // was handled.
            PendingSectionActivity area = adminArea();
            ListView list = area.findViewById(R.id.pendingListview);
            View row = row(list, post.getString("title"));
            list.performItemClick(row, list.getPositionForView(row), 0);
            Intent intent = shadowOf(area).getNextStartedActivity();
            SubSectionApprovalActivity screen = Robolectric.buildActivity(SubSectionApprovalActivity.class, intent).setup().get();
            assertEquals(post.getString("title"), ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
            if (post == approved) {
                // Only the edit's body has the quran link, so webView2 is the view that shows the
                // edit.
                String shown = Views.html(screen.findViewById(R.id.webView2));
                assertTrue(shown, shown.contains("<a href=\"https://quran.example/2/238\">"));
                for (int id : new int[] {R.id.webView, R.id.webView2}) {
                    // Both views must keep the mailto and fragment links, and both must have
                    // JavaScript turned off.
                    assertTrue(Views.html(screen.findViewById(id)).contains(links));
                    assertFalse(((WebView) screen.findViewById(id)).getSettings().getJavaScriptEnabled());
                }
            }
            screen.findViewById(post == approved ? R.id.btnApprove : R.id.btnDecline).performClick();
            // Approving or declining finishes the screen later, so the loop waits for it.
            Idle.until(screen::isFinishing);
        }
        assertNull(Backend.store().find("post_edits", good.get("id")));
        assertNull(Backend.store().find("post_edits", bad.get("id")));
        // The rejected edit's post keeps its original title.
        assertEquals(zakat, Backend.store().find("posts", rejected.get("id")).getString("title"));
        IslamicViewActivity view = IslamPostsTest.open(Backend.store().find("posts", approved.get("id")));
        assertEquals("Prayer on time", ((TextView) view.findViewById(R.id.txtTitle)).getText().toString());
        // The last user shown on the approved post is the editor, user "2".
        assertEquals("amina", ((TextView) view.findViewById(R.id.txtlastUser)).getText().toString());
    }

    @Test
    public void acceptOneChatRoomAndRejectAnotherBySwiping() throws Exception {
        String accepted = "Arabic class " + System.nanoTime();
        String rejected = "Buy followers " + System.nanoTime();
        Object good = room(accepted).get("id");
        Object bad = room(rejected).get("id");
        PendingSectionActivity screen = adminArea();
        screen.findViewById(R.id.btnRooms).performClick();
        ListView rooms = screen.findViewById(R.id.chatRoomListview);

        // The Accept control is found inside the room's row by its text and clicked.
        withText(row(rooms, accepted), "Accept").performClick();
        Idle.until(() -> Backend.store().find("chat_rooms", good).optInt("approved") == 1);
        // After the store changes, waits for the "Chat room approved" alert among all dialogs
        // shown.
        Idle.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SweetAlertDialog
                && "Chat room approved".equals(((SweetAlertDialog) d).getContentText())));
        withText(row(rooms, rejected), "Reject").performClick();
        Idle.until(() -> Backend.store().find("chat_rooms", bad) == null);
        // Passes once the list is hidden or neither room is still listed.
        Idle.until(() -> !rooms.isShown() || withText(rooms, rejected) == null && withText(rooms, accepted) == null);

        ListView chat = Robolectric.buildActivity(ChatRoomActivity.class).setup().get().findViewById(R.id.listView);
        // Chats.position gives the room's position in the chat list, or -1 when it is not there.
        Idle.until(() -> Chats.position(chat, accepted) >= 0);
        assertEquals(-1, Chats.position(chat, rejected));
    }

    @Test
    public void aRoomAcceptedAsTheRoomsTabOpensAgainIsThatRoom() throws Exception {
        String title = "Hadith circle " + System.nanoTime();
        Object id = room(title).get("id");
        JSONObject post;
        do { // the edit's row holds its post's ID, which must not be the room's
            post = IslamPostsTest.post("Hajj " + System.nanoTime(), "<p>Hajj</p>");
        } while (post.get("id").equals(id));
        edit(post, "Hajj and Umrah", "<p>Hajj and Umrah</p>");
        PendingSectionActivity screen = adminArea();
        ListView edits = screen.findViewById(R.id.pendingListview);
        row(edits, post.getString("title"));
        screen.findViewById(R.id.btnRooms).performClick();
        View accept = withText(row(screen.findViewById(R.id.chatRoomListview), title), "Accept");
        // The edits list's current adapter is kept so the wait below can see when switching tabs
        // replaces it.
        Object shown = edits.getAdapter();
        screen.findViewById(R.id.btnSubTopics).performClick();
        Idle.until(() -> edits.getAdapter() != shown);

        screen.findViewById(R.id.btnRooms).performClick();
        // Accept was found before the tabs were switched; clicking it after the rooms tab reopens
        // must still approve this room's id, not the post id from the edit's row.
        accept.performClick();
        Idle.until(() -> Backend.store().find("chat_rooms", id).optInt("approved") == 1);
    }
}
