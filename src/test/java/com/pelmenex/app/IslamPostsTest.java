/*
 * Exercises the Islamic posts screens against the Backend store, with Robolectric building the
 * screens. Posts, comments and likes are inserted straight into the store. Idle.until waits for
 * content that arrives by request. The helpers create a post row, search a view tree for a
 * TextView by id and text, and open IslamicViewActivity with a JSON "obj" extra. Each test logs in
 * through Session first. Titles carry a nanoTime suffix so a test finds its own row among any
 * other posts. The tests cover the list with images and the unread badge, image tags with single
 * quotes, and comment rows bound again. They also cover body links, likes, comments and shares.
 */
package com.pelmenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

/** Islamic posts: the list, one post with its comments, likes, the likes-and-comments screen, shares. */
@RunWith(RobolectricTestRunner.class)
public class IslamPostsTest {

    /** A post as the admin's create_subsection stores it. */
    static JSONObject post(String title, String body) throws Exception {
        // The insert returns the stored row, and the tests later read its "id" from that row to
        // match likes, comments and shares.
        return Backend.store().insert("posts", new JSONObject().put("userID", "1").put("parentID", "").put("title", title)
                .put("verse", "2:153").put("body", body).put("txtBody", "On patience").put("last_updaterID", "1")
                .put("lastUpdated", Store.now()));
    }

    /** The first view under root with this id whose text is text, or null. */
    static TextView shown(View root, int id, String text) {
        // Whenever the id matches, root is cast to TextView, so the id must belong to a TextView;
        // the same id on another view type would throw ClassCastException.
        if (root.getId() == id && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The search is depth-first in child order. A view that is not a ViewGroup fails the
        // instanceof test and skips the loop, so it returns null unless it matched itself.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        // A missing view makes this throw NullPointerException instead of returning an empty
        // string.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** IslamicViewActivity opened on a post as the list opens it, once the post has loaded. */
    static IslamicViewActivity open(JSONObject post) throws Exception {
        // The extra holds only ID and title as a JSON string; everything else the screen shows it
        // has to load for itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IslamicViewActivity.class)
                .putExtra("obj", new JSONObject().put("ID", post.get("id")).put("title", post.get("title")).toString());
        IslamicViewActivity screen = Robolectric.buildActivity(IslamicViewActivity.class, intent).setup().get();
        // Waiting on the title only proves the title is showing. Tests that need comments still
        // wait for them separately.
        Idle.until(() -> text(screen, R.id.txtTitle).equals(post.optString("title")));
        return screen;
    }

    @Test
    public void browsePostsShowsTheirImagesAndTheUnreadBadge() throws Exception {
        Session.logIn(Session.USER);
        // A message in chat room 900 gives the unread counter something to count. The test then
        // waits until the screen has written a positive "count" to preferences.
        Backend.store().insert("chat_messages", new JSONObject().put("chatRoomID", "900").put("userID", "1").put("message", "salam"));
        String title = "Patience " + System.nanoTime();
        // Here the image tag uses double quotes around src, and the row is expected to show its
        // image. The next test uses single quotes and expects none.
        JSONObject post = post(title, "<p>On patience</p><img src=\"https://www.app-backend.example/public/api/uploads/9.jpg\">");
        IslamActivity screen = Robolectric.buildActivity(IslamActivity.class).setup().get();

        ViewGroup list = screen.findViewById(R.id.recyclerView);
        Idle.until(() -> shown(list, R.id.txtPostheading, title) != null);
        // The heading's parent is treated as the row, so the body and image views are looked up
        // beside the heading.
        View row = (View) shown(list, R.id.txtPostheading, title).getParent();
        assertEquals("On patience", ((TextView) row.findViewById(R.id.txtPostBody)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgPostUser).getVisibility());

        ListView drawer = screen.findViewById(R.id.listMenuItem);
        Idle.until(() -> Session.prefs().getInt("count", 0) > 0);
        int count = Session.prefs().getInt("count", 0);
        // Position 3 of the drawer adapter holds the badge. A fresh view is asked from the adapter
        // instead of reading the on-screen list.
        TextView badge = drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.txtCount);
        // Counts below 9 show as plain digits, and 9 or more show as "9+"; for example 4 shows "4"
        // and 12 shows "9+".
        assertEquals(count < 9 ? String.valueOf(count) : "9+", badge.getText().toString());

        row.performClick();
        // getNextStartedActivity takes the intent Robolectric recorded when the row was tapped.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(IslamicViewActivity.class.getName(), opened.getComponent().getClassName());
        // The list passes the post's id inside the obj JSON under "ID", matching the shape that
        // open builds.
        assertEquals(post.getInt("id"), new JSONObject(opened.getStringExtra("obj")).getInt("ID"));
    }

    @Test
    public void aPostWhoseImageTagUsesSingleQuotesIsListedWithoutTheImage() throws Exception {
        Session.logIn(Session.USER);
        String title = "Quotes " + System.nanoTime();
        post(title, "<p>On patience</p><img src='https://www.app-backend.example/public/api/uploads/9.jpg'>");
        ViewGroup list = Robolectric.buildActivity(IslamActivity.class).setup().get().findViewById(R.id.recyclerView);
        Idle.until(() -> shown(list, R.id.txtPostheading, title) != null);
        View row = (View) shown(list, R.id.txtPostheading, title).getParent();
        // With single-quoted src the row's image view is GONE, not VISIBLE as in the double-quoted
        // case.
        assertEquals(View.GONE, row.findViewById(R.id.imgPostUser).getVisibility());
    }

    @Test
    public void commentRowBoundAgainToAUserWithoutAPhotoDropsThePhoto() throws Exception {
        Session.logIn(Session.USER);
        JSONObject post = post("Mercy " + System.nanoTime(), "<p>Mercy</p>");
        JSONObject pictured = AccountSteps.newUser();
        // The users row returned by find is changed with put, giving only the first commenter a
        // profile_image. The second new user keeps none.
        Backend.store().find("users", pictured.get("id")).put("profile_image", Rebind.photo());
        String[][] comments = {{pictured.getString("id"), "With a photo"}, {AccountSteps.newUser().getString("id"), "Without one"}};
        for (String[] comment : comments) {
            Backend.store().insert("post_comments", new JSONObject().put("postID", post.getString("id")).put("userID", comment[0])
                    .put("comment", comment[1]));
        }
        RecyclerView list = open(post).findViewById(R.id.recyclerViewComments);
        // Adapter positions of both comment rows are passed, along with the id of the photo view.
        // The assertion expects that binding a row to the user without a photo does not leave the
        // other user's photo behind.
        assertFalse(Rebind.keepsPhoto(list, list.getChildAdapterPosition(Views.row(list, R.id.txtCommentDetails_itemComment, comments[0][1])),
                list.getChildAdapterPosition(Views.row(list, R.id.txtCommentDetails_itemComment, comments[1][1])), R.id.imgUseritemComments));
    }

    @Test
    public void readAPostWithItsComments() throws Exception {
        Session.logIn(Session.USER);
        // The body carries a mailto link and a fragment link, and the raw HTML must reach the
        // WebView unchanged.
        String links = "<a href=\"mailto:imam@masjid.example\">ask</a> <a href=\"#thanks\">thanks</a>";
        JSONObject post = post("Gratitude " + System.nanoTime(), "<p>Be grateful, " + links + "</p>");
        Backend.store().insert("post_comments", new JSONObject().put("postID", post.getString("id")).put("userID", "1")
                .put("comment", "A beautiful reminder"));
        IslamicViewActivity screen = open(post);

        assertTrue(Views.html(screen.findViewById(R.id.webView)).contains(links));
        WebView web = screen.findViewById(R.id.webView);
        // The WebView client is called directly, as a link tap would call it. The mailto URL must
        // be handed on to a started activity with the same data string.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:imam@masjid.example");
        assertEquals("mailto:imam@masjid.example", shadowOf(screen).getNextStartedActivity().getDataString());
        // The single comment, made by user 1, gives the count "1". That same user shows as "admin"
        // in the last-user field.
        assertEquals("1", text(screen, R.id.txtNumOfComments));
        assertEquals("admin", text(screen, R.id.txtlastUser));
        ViewGroup comments = screen.findViewById(R.id.recyclerViewComments);
        Idle.until(() -> shown(comments, R.id.txtCommentDetails_itemComment, "A beautiful reminder") != null);
        // Tapping the commenter's name opens UserDetailActivity with the commenter's id, "1", in
        // the "id" extra.
        shown(comments, R.id.txtUserName_itemComment, "admin").performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("id"));
    }

    @Test
    public void likeAndUnlikeAPost() throws Exception {
        Session.logIn(Session.USER);
        JSONObject post = post("Charity " + System.nanoTime(), "<p>Give</p>");
        String id = post.getString("id");
        IslamicViewActivity screen = open(post);

        // The first tap stores a like under the logged-in user's id "2" and the second tap removes
        // it, so the same button toggles. Each step waits for the count to change before checking
        // the store.
        screen.findViewById(R.id.imgLike).performClick();
        Idle.until(() -> text(screen, R.id.txtNumOfLikes).equals("1"));
        assertEquals("2", Backend.store().first("post_likes", l -> l.optString("postID").equals(id)).getString("userID"));
        screen.findViewById(R.id.imgLike).performClick();
        Idle.until(() -> text(screen, R.id.txtNumOfLikes).equals("0"));
        assertEquals(0, Backend.store().count("post_likes", l -> l.optString("postID").equals(id)));
    }

    @Test
    public void likesAndCommentsOfAPostAndAddingAComment() throws Exception {
        Session.logIn(Session.USER);
        JSONObject post = post("Mercy " + System.nanoTime(), "<p>Mercy</p>");
        String id = post.getString("id");
        // A like by user 1 already exists before the screen opens. Later the likes view must list
        // that user as "Site Admin".
        Backend.store().insert("post_likes", new JSONObject().put("postID", id).put("userID", "1"));
        IslamicViewActivity view = open(post);
        // The comment icon's started intent is taken from Robolectric's record and built into a
        // real CommentLike screen.
        view.findViewById(R.id.imgComment).performClick();
        Intent intent = shadowOf(view).getNextStartedActivity();
        CommentLike screen = Robolectric.buildActivity(CommentLike.class, intent).setup().get();
        View frame = screen.findViewById(R.id.frameLayout);
        // The comment field shows up inside frameLayout only after loading, so it is polled
        // instead of being looked up at once.
        Idle.until(() -> frame.findViewById(R.id.eTxtCommentLikes) != null);

        ((EditText) frame.findViewById(R.id.eTxtCommentLikes)).setText("May Allah have mercy on us");
        frame.findViewById(R.id.btnSendCommentLikes).performClick();
        Idle.until(() -> shown(frame, R.id.txtCommentDetails_itemComment, "May Allah have mercy on us") != null);
        // The comment has to be stored for this post under the logged-in user's id "2", not the
        // post author's.
        JSONObject stored = Backend.store().first("post_comments", c -> c.optString("postID").equals(id));
        assertEquals("2", stored.getString("userID"));

        // btnLike switches the frame to the likes list, where the like inserted earlier shows its
        // user's name.
        screen.findViewById(R.id.btnLike).performClick();
        Idle.until(() -> shown(frame, R.id.txtUserName, "Site Admin") != null);
    }

    @Test
    public void shareAPostCountsWhenTheChooserReturns() throws Exception {
        Session.logIn(Session.USER);
        JSONObject post = post("Honesty " + System.nanoTime(), "<p>Be honest</p>");
        String id = post.getString("id");
        IslamicViewActivity screen = open(post);

        screen.findViewById(R.id.imgShare).performClick();
        // Sharing starts a chooser for a result, and the SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("share.php?p=" + id));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_CANCELED, null); // as most send targets return
        // One post_shares row is expected even though the chooser answered RESULT_CANCELED, so the
        // count must not depend on the result code.
        Idle.until(() -> Backend.store().count("post_shares", s -> s.optString("postID").equals(id)) == 1);
    }
}
