/*
 * Tests StatusAndPollActivity's feed against statuses and polls inserted straight into the
 * in-process Backend store. The status and poll helpers build the rows, and home starts the screen
 * either as the whole feed or for one status id. The row helper waits with Idle.until until a list
 * row showing the given HTML text is bound, because loading is asynchronous. Tests then act on row
 * views and poll the store or the rows until the expected likes, votes, deletions, reports, paging
 * and logout effects appear. Each test puts a random UUID in its text, so rows left in the shared
 * store by other tests do not match.
 */
package com.pelmenex.app;

import static com.pelmenex.app.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import backend.Backend;
import backend.Store;
import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Status type 1 is a plain status; the text is wrapped in a paragraph for the HTML body and
     * kept bare in txtbody, and userID is stored as a string whether a number or a string is
     * passed.
     */
    private static JSONObject status(Object userID, String text) throws Exception {
        return Backend.store().insert("statuses", new JSONObject().put("userID", String.valueOf(userID))
                .put("body", "<p>" + text + "</p>").put("txtbody", text).put("status_type", 1)
                .put("expire_time", "").put("updated", Store.now()));
    }

    /**
     * A poll is a status switched to status_type 2, plus one poll_options row per option, linked
     * by the status's generated id.
     */
    private static JSONObject poll(Object userID, String text, String... options) throws Exception {
        JSONObject poll = status(userID, text).put("status_type", 2);
        for (String option : options) {
            Backend.store().insert("poll_options", new JSONObject().put("statusID", poll.get("id")).put("title", option));
        }
        return poll;
    }

    /**
     * Without an id the screen shows the whole feed; with one it opens that single status, which
     * the by-id test expects as one row with the add button gone.
     */
    private static StatusAndPollActivity home(String id) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StatusAndPollActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        return Robolectric.buildActivity(StatusAndPollActivity.class, intent).setup().get();
    }

    private static RecyclerView list(StatusAndPollActivity home) {
        return home.findViewById(R.id.recyclerView);
    }

    /**
     * A one-element array carries the found view out of the lambda, which cannot assign a local;
     * the wait repeats until a row whose HTML contains the text is bound.
     */
    private static View row(StatusAndPollActivity home, String text) {
        View[] row = new View[1];
        Idle.until(() -> (row[0] = Views.rowWithHtml(list(home), text)) != null);
        return row[0];
    }

    @Test
    public void feedPagesOnScrollAndRefreshesOnPull() throws Exception {
        String tag = UUID.randomUUID().toString();
        // Twelve statuses overflow a first page of ten: numbers 11 down to 2 fill it, and number 1
        // appears only after the next page loads.
        for (int i = 0; i < 12; i++) {
            status(2, tag + " number " + i);
        }
        StatusAndPollActivity home = home(null);
        View newest = row(home, tag + " number 11");
        assertEquals("Amina Yusuf", text(newest, R.id.txtName));
        assertTrue(text(newest, R.id.txtDate).startsWith("amina "));
        Idle.until(() -> list(home).getAdapter().getItemCount() == 10);
        // The trailing "<" matches the closing tag right after "number 1", so the search cannot
        // hit "number 10" or "number 11".
        assertNull(Views.rowWithHtml(list(home), tag + " number 1<"));

        NestedScrollView scroll = home.findViewById(R.id.nestedScrollView);
        // Scrolling the outer NestedScrollView far past its end is what loads the next page.
        scroll.scrollTo(0, 100000);
        row(home, tag + " number 1<");
        assertTrue(list(home).getAdapter().getItemCount() > 10);

        status(1, tag + " fresh");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeToRefresh);
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, which starts the same refresh as a pull without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        View fresh = row(home, tag + " fresh");
        assertEquals("Site Admin", text(fresh, R.id.txtName));
        // After the refresh the adapter holds ten rows again, because the refresh reloads the
        // first page rather than adding to the rows already shown.
        Idle.until(() -> list(home).getAdapter().getItemCount() == 10);
    }

    @Test
    public void oneStatusOpensByIdWithoutTheAddButton() throws Exception {
        String text = "single " + UUID.randomUUID();
        JSONObject status = status(1, text);
        StatusAndPollActivity home = home(status.getString("id"));
        row(home, text);
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.txtAdd).getVisibility());
    }

    @Test
    public void likeAndUnlikeAStatus() throws Exception {
        JSONObject user = Session.logIn(Session.USER);
        String text = "likeable " + UUID.randomUUID();
        String id = status(1, text).getString("id");
        StatusAndPollActivity home = home(null);
        row(home, text).findViewById(R.id.imgLike_itemHomeScreen).performClick();
        Idle.until(() -> Backend.store().count("status_likes", l -> l.optString("statusID").equals(id)) == 1);
        // The likes text starts with the count, so "1 " here and "0 " after the second tap tell
        // the toggle's two states apart.
        Idle.until(() -> text(row(home, text), R.id.txtNumOfLikes).startsWith("1 "));
        assertEquals(user.getString("id"), Backend.store().first("status_likes", l -> l.optString("statusID").equals(id)).getString("userID"));

        row(home, text).findViewById(R.id.imgLike_itemHomeScreen).performClick();
        Idle.until(() -> Backend.store().count("status_likes", l -> l.optString("statusID").equals(id)) == 0);
        Idle.until(() -> text(row(home, text), R.id.txtNumOfLikes).startsWith("0 "));
    }

    @Test
    public void voteInAPollShowsThePercentages() throws Exception {
        Session.logIn(Session.USER);
        String text = "poll " + UUID.randomUUID();
        String id = poll(1, text, "Dawn", "Dusk").getString("id");
        StatusAndPollActivity home = home(null);
        RecyclerView options = row(home, text).findViewById(R.id.recyclerView_item);
        // Both option rows must be bound before one is tapped; index 1 votes "Dusk", so with one
        // vote in total the percentages read 0 % for Dawn and 100 % for Dusk.
        Idle.until(() -> options.getChildCount() == 2);
        ((TextView) options.getChildAt(1)).performClick();
        Idle.until(() -> Backend.store().count("poll_votes", v -> v.optString("statusID").equals(id)) == 1);
        Idle.until(() -> !Views.withId(row(home, text), R.id.txtPercentage).isEmpty());
        List<View> percentages = Views.withId(row(home, text), R.id.txtPercentage);
        assertEquals("0 %", ((TextView) percentages.get(0)).getText().toString());
        assertEquals("100 %", ((TextView) percentages.get(1)).getText().toString());
        assertTrue(text(row(home, text), R.id.txtVotes).startsWith("1 "));
    }

    @Test
    public void pollShowsItsUtcExpiryInLocalTimeAndLeavesMailLinksAlone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The expiry is stored in UTC; in Asia/Kolkata (UTC+5:30) 12:00 becomes 17:30, which is
        // what the votes line must end with. The finally block restores the default zone so later
        // tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            String text = "expiring " + UUID.randomUUID();
            poll(1, text, "Yes", "No").put("expire_time", "2031-01-02 12:00:00")
                    .put("body", "<p>" + text + " <a href=\"mailto:imam@mosque.example\">mail</a></p>");
            View row = row(home(null), text);
            assertTrue(text(row, R.id.txtVotes).endsWith(" 2031 01.02, 17:30"));
            assertTrue(Views.html(row.findViewById(R.id.webView)).contains("href=\"mailto:imam@mosque.example\""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void statusRowBoundAgainToACreatorWithoutAPhotoDropsThePhoto() throws Exception {
        JSONObject pictured = AccountSteps.newUser();
        Backend.store().find("users", pictured.get("id")).put("profile_image", Rebind.photo());
        String tag = UUID.randomUUID().toString();
        status(pictured.get("id"), tag + " pictured");
        status(AccountSteps.newUser().get("id"), tag + " plain");
        StatusAndPollActivity home = home(null);
        // Rebind.keepsPhoto gets the adapter positions of the pictured creator's row and the
        // photo-less creator's row plus the imgUser id, and the test requires it to return false.
        assertFalse(Rebind.keepsPhoto(list(home), list(home).getChildAdapterPosition(row(home, tag + " pictured")),
                list(home).getChildAdapterPosition(row(home, tag + " plain")), R.id.imgUser));
    }

    @Test
    public void deleteOwnStatusButReportAnothers() throws Exception {
        JSONObject me = Session.logIn(Session.USER);
        String mine = "mine " + UUID.randomUUID();
        String theirs = "theirs " + UUID.randomUUID();
        String id = status(me.get("id"), mine).getString("id");
        status(1, theirs);
        StatusAndPollActivity home = home(null);

        // On the member's own status the delete control opens a SweetAlert confirmation;
        // confirming must remove the store row and then the list row.
        row(home, mine).findViewById(R.id.imgDel).performClick();
        SweetAlertDialog confirm = Views.sweet();
        assertEquals(home.getString(R.string.alert_del_status), confirm.getContentText());
        confirm.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Idle.until(() -> Backend.store().find("statuses", id) == null);
        Idle.until(() -> Views.rowWithHtml(list(home), mine) == null);

        row(home, theirs).findViewById(R.id.imgDel).performClick();
        // On another member's status the same control opens a plain dialog with a report_post
        // entry instead.
        assertFalse(Views.dialog() instanceof SweetAlertDialog);
        String reportPost = home.getString(R.string.report_post);
        List<View> found = new java.util.ArrayList<>();
        // The expression always yields found after adding this round's matches, so the wait ends
        // once any TextView reading report_post exists in the dialog.
        Idle.until(() -> !(found.addAll(Views.all(Views.dialog().getWindow().getDecorView(),
                v -> v instanceof TextView && reportPost.equals(((TextView) v).getText().toString()))) ? found : found).isEmpty());
        View report = found.get(0);
        ((View) report.getParent()).performClick();
        EditText message = Views.dialog().findViewById(R.id.txtComments);
        message.setText("spam links");
        Views.dialog().findViewById(R.id.btn_Submit).performClick();
        Idle.until(() -> Backend.store().first("reports", r -> r.optString("message").equals("spam links")) != null);
        JSONObject stored = Backend.store().first("reports", r -> r.optString("message").equals("spam links"));
        assertEquals(me.getString("id"), stored.getString("reporterID"));
        // The reportee is user 1, who created the reported status, and the reporter is the
        // logged-in member.
        assertEquals("1", stored.getString("reporteeID"));
        assertEquals("1", stored.getString("type"));
        Idle.until(() -> Views.sweet() != null && "User successfully reported".equals(Views.sweet().getContentText()));
    }

    @Test
    public void likeOrVoteWhileLoggedOutAsksToLogIn() throws Exception {
        // Nobody is logged in here, so both the like and the vote must be refused with "Please
        // login first", and that alert's confirm button must open LoginActivity.
        String text = "logged out poll " + UUID.randomUUID();
        poll(1, text, "One", "Two");
        StatusAndPollActivity home = home(null);
        row(home, text).findViewById(R.id.imgLike_itemHomeScreen).performClick();
        assertEquals("Please login first", Views.sweet().getContentText());
        Views.sweet().dismiss();
        RecyclerView options = row(home, text).findViewById(R.id.recyclerView_item);
        Idle.until(() -> options.getChildCount() == 2);
        ((TextView) options.getChildAt(0)).performClick();
        assertEquals("Please login first", Views.sweet().getContentText());
        Views.sweet().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsUnreadChatAndLogsOut() throws Exception {
        JSONObject me = Session.logIn(Session.USER);
        // The same push token is put in the preferences and on the user row, so the logout can be
        // seen clearing the row's token.
        Session.prefs().edit().putString("tokenID", "push-token").commit();
        Backend.store().find("users", me.get("id")).put("token", "push-token");
        JSONObject room = Backend.store().insert("chat_rooms", new JSONObject().put("title", "Unread room").put("approved", 1));
        // Ten messages in an approved room give an unread count of 10, which is kept in the
        // "count" pref and shown on the drawer badge as "9+".
        for (int i = 0; i < 10; i++) {
            Backend.store().insert("chat_messages", new JSONObject().put("chatRoomID", room.getString("id")).put("userID", "1").put("message", "hi"));
        }
        StatusAndPollActivity home = home(null);
        ListView menu = home.findViewById(R.id.listMenuItem);
        Idle.until(() -> Session.prefs().getInt("count", 0) >= 10);
        Idle.until(() -> !Views.withId(menu, R.id.txtCount).isEmpty()
                && "9+".equals(((TextView) Views.withId(menu, R.id.txtCount).get(0)).getText().toString()));

        // Log out is the drawer's last entry; its view is built from the adapter so
        // performItemClick has a view to pass along.
        int logout = menu.getAdapter().getCount() - 1;
        menu.performItemClick(menu.getAdapter().getView(logout, null, menu), logout, logout);
        // The wait defaults to true, so a missing isLoggedIN flag cannot end it early.
        Idle.until(() -> !Session.prefs().getBoolean("isLoggedIN", true));
        // The cached user pref must be left as an empty string, not removed, since the default
        // here is null.
        assertEquals("", Session.prefs().getString("user", null));
        assertFalse(Backend.store().find("users", me.get("id")).has("token"));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(StatusAndPollActivity.class.getName(), restart.getComponent().getClassName());
        // After logout the screen restarts the feed with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
