/*
 * Tests the chat rooms list, the room chat, room proposals, admin deletion, the active-users
 * screen, unread counts and launcher badges against the store reached through the Chats helpers.
 * Rooms and messages are seeded with room() and say(), and unique() makes each title distinct.
 * Screens are built with Robolectric and polled with Idle.until until the expected rows appear.
 * Room chats open with an 'obj' extra holding the room's ID, title and active_users as JSON.
 * Activity in a room is set up by inserting chat_reads rows with a current 'seen' time.
 */
package com.pelmenex.app;

import static com.pelmenex.app.Chats.alerted;
import static com.pelmenex.app.Chats.position;
import static com.pelmenex.app.Chats.room;
import static com.pelmenex.app.Chats.say;
import static com.pelmenex.app.Chats.store;
import static com.pelmenex.app.Chats.unique;
import static com.pelmenex.app.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.pelmenex.app.background_services.NotificationExtenderBareBones;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @Test
    public void roomsAreOrderedByActiveUsersAndOpenOnlyAfterLogIn() throws Exception {
        String nine = unique("Nine here");
        String ten = unique("Ten here");
        String waiting = unique("Not approved");
        // Two approved rooms have 9 and 10 active users, and a third room has approved 0. The
        // busier room must come first with 10 in its count, and the third room must not be listed.
        active(room(nine, 1), 9);
        active(room(ten, 1), 10);
        room(waiting, 0);
        ChatRoomActivity rooms = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        ListView list = rooms.findViewById(R.id.listView);
        Idle.until(() -> position(list, nine) >= 0);
        assertTrue(position(list, ten) < position(list, nine));
        assertEquals("10", text(list.getAdapter().getView(position(list, ten), null, list), R.id.txtCount));
        assertEquals(-1, position(list, waiting));

        // Tapping a room while logged out shows the login alert and starts no activity.
        list.performItemClick(null, position(list, ten), 0);
        assertTrue(alerted("Please login first"));
        assertNull(shadowOf(rooms).getNextStartedActivity());
    }

    @Test
    public void roomChatShowsMessagesPollsSendsAndMentions() throws Exception {
        String title = unique("Fiqh circle");
        JSONObject room = room(title, 1);
        // One message from user 1 exists before opening. The chat is then built from the intent
        // the rooms list started on the tap.
        say(room, "1", "Salaam all");
        Session.logIn(Session.USER);
        ChatRoomActivity rooms = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        ListView roomList = rooms.findViewById(R.id.listView);
        Idle.until(() -> position(roomList, title) >= 0);
        roomList.performItemClick(null, position(roomList, title), 0);
        CommentActivity chat = Robolectric.buildActivity(CommentActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        ListView list = chat.findViewById(R.id.list_comments);
        Idle.until(() -> list.getAdapter().getCount() == 1);
        // A message from another user is laid out on the left.
        assertEquals(Gravity.LEFT, side(list, 0));

        // A message added after opening must appear once five seconds of looper time have let the
        // chat poll again.
        say(room, "1", "Who reads tonight?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Idle.until(() -> list.getAdapter().getCount() == 2);

        // Sending with an empty box shows a plain AlertDialog message.
        chat.findViewById(R.id.btnSendCommentLikes).performClick();
        assertEquals("Comment Can't be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        MentionsEditText box = chat.findViewById(R.id.eTxtCommentLikes);
        RecyclerView suggestions = chat.findViewById(R.id.mentions_grid);
        // The box is cleared and retyped on each check, so the text change that drives the mention
        // suggestions repeats until the grid is visible.
        Idle.until(() -> {
            box.getText().clear();
            box.getText().insert(box.getSelectionEnd(), "I do, @adm");
            return suggestions.getVisibility() == View.VISIBLE;
        });
        // Taps the suggestion whose person name matches. This replaces the typed '@' fragment with
        // the full username and a trailing space.
        for (int i = 0; i < suggestions.getAdapter().getItemCount(); i++) {
            View item = Chats.item(suggestions, i);
            if ("Site Admin".equals(text(item, R.id.person_name))) {
                item.performClick();
                break;
            }
        }
        assertEquals("I do, admin ", box.getText().toString());
        chat.findViewById(R.id.btnSendCommentLikes).performClick();
        Idle.until(() -> list.getAdapter().getCount() == 3);
        // The third stored message for this room is the one just sent. It must be from user 2, and
        // its tagIdS must hold the mentioned user's ID. The box is emptied after sending.
        List<JSONObject> stored = store().where("chat_messages", m -> m.optString("chatRoomID").equals(room.optString("id")));
        assertEquals("2", stored.get(2).getString("userID"));
        assertEquals("1", stored.get(2).getString("tagIdS"));
        assertEquals("", box.getText().toString());

        // Own messages sit on the right. The mention is a ClickableSpan over the username, and
        // tapping it opens that user's profile with id 1.
        assertEquals(Gravity.RIGHT, side(list, 2));
        TextView mine = list.getAdapter().getView(2, null, list).findViewById(R.id.txtCommentDetails_itemComment);
        Spanned shown = (Spanned) mine.getText();
        ClickableSpan[] tags = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals("admin", shown.subSequence(shown.getSpanStart(tags[0]), shown.getSpanEnd(tags[0])).toString());
        tags[0].onClick(mine);
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("id"));
    }

    @Test
    public void roomChatStopsPollingWhilePausedAndPollsAgainOnResume() throws Exception {
        JSONObject room = room(unique("Night reading"), 1);
        say(room, "1", "First page");
        Session.logIn(Session.USER);
        // Opened directly with the 'obj' extra that the rooms list passes, without going through
        // the list.
        Intent open = new Intent().putExtra("obj", new JSONObject().put("ID", room.get("id"))
                .put("title", room.get("title")).put("active_users", "0").toString());
        ActivityController<CommentActivity> chat = Robolectric.buildActivity(CommentActivity.class, open).setup();
        ListView list = chat.get().findViewById(R.id.list_comments);
        Idle.until(() -> list.getAdapter().getCount() == 1);

        // While paused, a new message must not reach the list, even after five seconds of looper
        // time and two seconds of wall-clock waiting.
        chat.pause();
        say(room, "1", "Second page");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A wall-clock deadline, so Idle.until keeps waiting for two real seconds.
        long end = System.currentTimeMillis() + 2000;
        Idle.until(() -> System.currentTimeMillis() > end);
        assertEquals(1, list.getAdapter().getCount());

        // After resume the poll runs again and the second message arrives.
        chat.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Idle.until(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void proposedRoomIsListedOnceAnAdminApprovesIt() throws Exception {
        Session.logIn(Session.USER);
        ChatRoomActivity rooms = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        rooms.findViewById(R.id.txtAdd).performClick();
        // Submitting with no name shows an alert and keeps the dialog open.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_Submit).performClick();
        assertTrue(alerted("Name can't be empty"));
        assertTrue(dialog.isShowing());

        String title = unique("Seerah");
        ((EditText) dialog.findViewById(R.id.txtComments)).setText(title);
        dialog.findViewById(R.id.btn_Submit).performClick();
        // The named proposal is stored as user 2's room with approved 0. After approved is set to
        // 1 in the store, a freshly built list shows it.
        Idle.until(() -> alerted("Room " + title + " will be able to join once Admin will approve"));
        JSONObject proposed = store().first("chat_rooms", r -> title.equals(r.optString("title")));
        assertEquals("2", proposed.getString("userID"));
        assertEquals(0, proposed.getInt("approved"));

        proposed.put("approved", 1);
        ListView list = Robolectric.buildActivity(ChatRoomActivity.class).setup().get().findViewById(R.id.listView);
        Idle.until(() -> position(list, title) >= 0);
    }

    @Test
    public void adminDeletesARoomFromItsRowMenu() throws Exception {
        String title = unique("Old room");
        JSONObject room = room(title, 1);
        // As ADMIN, each row's second child is a 'Delete' text. Tapping it removes the room from
        // the store and then from the list.
        Session.logIn(Session.ADMIN);
        ListView list = Robolectric.buildActivity(ChatRoomActivity.class).setup().get().findViewById(R.id.listView);
        Idle.until(() -> position(list, title) >= 0);
        TextView delete = (TextView) ((ViewGroup) list.getAdapter().getView(position(list, title), null, list)).getChildAt(1);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        Idle.until(() -> alerted("The room was deleted"));
        assertNull(store().find("chat_rooms", room.get("id")));
        Idle.until(() -> position(list, title) < 0);
    }

    @Test
    public void activeUsersScreenListsWhoIsInTheRoom() throws Exception {
        JSONObject room = room(unique("Tajweed"), 1);
        Session.logIn(Session.USER);
        Intent open = new Intent().putExtra("obj", new JSONObject().put("ID", room.get("id"))
                .put("title", room.get("title")).put("active_users", "0").toString());
        CommentActivity chat = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        TextView count = chat.findViewById(R.id.txtCount);
        // The count must reach 1, the logged-in user alone. Tapping it starts the active-users
        // screen, which is built from that started intent.
        Idle.until(() -> "1".equals(count.getText().toString()));
        count.performClick();
        ActiveUsersActivity users = Robolectric.buildActivity(ActiveUsersActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The first row shows user 2's full name and username, and a tap on layoutMain opens a
        // profile with id 2.
        View row = Chats.item(users.findViewById(R.id.recyclerView), 0);
        assertEquals("Amina Yusuf", text(row, R.id.txtUserName));
        assertEquals("amina", text(row, R.id.txtNameTag));
        row.findViewById(R.id.layoutMain).performClick();
        assertEquals("2", shadowOf(users).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void activeUsersRowBoundAgainToAUserWithoutAPhotoDropsThePhoto() throws Exception {
        // Two new users, only the first with a photo, are passed as a JSON array in the 'array'
        // extra. Rebind.keepsPhoto for positions 0 and 1 must return false.
        JSONObject pictured = Chats.newUser("Bilal");
        store().find("users", pictured.get("id")).put("profile_image", Rebind.photo());
        String users = new org.json.JSONArray().put(store().user(pictured.get("id")))
                .put(store().user(Chats.newUser("Zayd").get("id"))).toString();
        ActiveUsersActivity screen = Robolectric.buildActivity(ActiveUsersActivity.class,
                new Intent().putExtra("array", users)).setup().get();
        assertFalse(Rebind.keepsPhoto(screen.findViewById(R.id.recyclerView), 0, 1, R.id.imgUser));
    }

    @Test
    public void unreadBubbleAndDrawerCountFollowOtherUsersMessages() throws Exception {
        JSONObject me = Chats.newUser("Reader");
        // The highest message id so far. Every existing room is marked read up to it, so only the
        // new room can show unread messages.
        int last = store().table("chat_messages").stream().mapToInt(m -> m.optInt("id")).max().orElse(0);
        for (JSONObject other : store().table("chat_rooms")) { // the reader has read the other rooms
            store().insert("chat_reads", new JSONObject().put("userID", me.getString("id"))
                    .put("chatRoomID", other.getString("id")).put("lastMessageID", last));
        }
        String title = unique("Evening class");
        JSONObject room = room(title, 1);
        Session.logIn(me.getString("email"));
        // Opening the empty room stores a read for it. One message from user 1 afterwards must
        // turn the bubble red and set the drawer's chat count to 1. Reading the room again turns
        // the bubble green and hides the count.
        readRoom(room, 0);
        say(room, "1", "New lesson at six");
        bubble(title, R.drawable.circular_image_red);
        assertEquals("1", text(drawerChatRow(View.VISIBLE), R.id.txtCount));

        readRoom(room, 1);
        bubble(title, R.drawable.circular_image_green);
        drawerChatRow(View.INVISIBLE);
    }

    @Test
    public void pushNotificationSetsTheLauncherBadgeAndTheHomeScreenResetsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's launcher takes badge counts
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // A home activity and a receiver for the badge-count broadcast are registered in the
        // shadow package manager, so badge broadcasts have a target and can be read back.
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        packages.addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(home, homeFilter);
        ComponentName badges = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        packages.addReceiverIfNotPresent(badges);
        packages.addIntentFilterForReceiver(badges, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        // The push payload carries a badge of 3 in additionalData. Starting the service with it
        // must leave badgeCount at 1 in the preferences, broadcast a badge of 3 and post one
        // notification.
        Intent push = new Intent().putExtra("json_payload", new JSONObject().put("title", "Chat").put("body", "New message")
                .put("additionalData", new JSONObject().put("badge", "3")).toString());
        Robolectric.buildService(NotificationExtenderBareBones.class, push).create().startCommand(0, 1);
        assertEquals(1, Session.prefs().getInt("badgeCount", 0));
        assertEquals(3, lastBadge(app));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // Opening the home screen must broadcast a badge of 0.
        Robolectric.buildActivity(StatusAndPollActivity.class).setup();
        assertEquals(0, lastBadge(app));
    }

    /** Users who polled the room just now. */
    private static void active(JSONObject room, int users) throws Exception {
        // Each user ID is '90' followed by the index, and 'seen' is set to the current time.
        for (int i = 0; i < users; i++) {
            store().insert("chat_reads", new JSONObject().put("userID", "90" + i).put("chatRoomID", room.getString("id"))
                    .put("lastMessageID", 0).put("seen", System.currentTimeMillis()));
        }
    }

    private static int side(ListView list, int position) {
        // Horizontal part of the row layout's gravity, which tells own messages (right) from
        // others' (left).
        return ((LinearLayout) list.getAdapter().getView(position, null, list)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /** Opens the room's chat and waits until it shows its messages. */
    private static void readRoom(JSONObject room, int messages) throws Exception {
        Intent open = new Intent().putExtra("obj", new JSONObject().put("ID", room.get("id"))
                .put("title", room.get("title")).put("active_users", "0").toString());
        ListView list = Robolectric.buildActivity(CommentActivity.class, open).setup().get().findViewById(R.id.list_comments);
        // Waits for both the message count and a stored read for this room, so the read exists
        // before the test goes on.
        Idle.until(() -> list.getAdapter().getCount() == messages && store().first("chat_reads",
                r -> r.optString("chatRoomID").equals(room.optString("id"))) != null);
    }

    /** Waits until the rooms list shows the room's active-users bubble with this drawable (it first shows its cached list). */
    private static void bubble(String title, int drawable) {
        // A fresh list on each call, so it loads the current state of the store.
        ListView list = Robolectric.buildActivity(ChatRoomActivity.class).setup().get().findViewById(R.id.listView);
        Idle.until(() -> position(list, title) >= 0 && shadowOf(list.getAdapter().getView(position(list, title), null, list)
                .findViewById(R.id.txtCount).getBackground()).getCreatedFromResId() == drawable);
    }

    /** The home screen drawer's CHAT row once its count shows with this visibility. */
    private static View drawerChatRow(int visibility) {
        ListView menu = Robolectric.buildActivity(StatusAndPollActivity.class).setup().get().findViewById(R.id.listMenuItem);
        View[] row = new View[1];
        // Row at position 5 of the drawer menu. The one-element array carries the last fetched row
        // out of the lambda.
        Idle.until(() -> (row[0] = menu.getAdapter().getView(5, null, menu)).findViewById(R.id.txtCount).getVisibility() == visibility);
        return row[0];
    }

    private static int lastBadge(Application app) {
        // Scans every broadcast and keeps the badge_count of the last badge update, or -1 if none
        // was sent.
        int badge = -1;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                badge = sent.getIntExtra("badge_count", -1);
            }
        }
        return badge;
    }
}
