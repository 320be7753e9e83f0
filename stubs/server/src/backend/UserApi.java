// Part of the stand-in backend: accounts (log-in, sign-up, password reset, profile edits, deletion)
// and the profile screen with its activity feed and quiz statistics.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Registers the account and activity endpoints on the backend: each handler reads the call's
 * parameters, checks and changes rows of the shared Store, and answers with Backend.ok or
 * Backend.fail. Log-in and sign-up put the sent token on the user row. The users they return come
 * from store.user, so the password, the security answer and the token are left out. feed collects
 * rows from each entry of FEED, reverses them, then sorts them by the created text, newest first;
 * List.sort is stable, so rows from the same second keep their reversed order.
 */
final class UserApi {

    private UserApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("login", call -> {
            JSONObject user;
            if (call.has("fbID")) {
                user = store.first("users", u -> u.optString("fbID").equals(call.p("fbID")));
                if (user == null) {
                    // LoginActivity sends an unknown Facebook user on to sign-up when the code is 2.
                    return new JSONObject().put("error", new JSONObject().put("code", 2).put("message", "No account for this Facebook user"));
                }
            } else {
                user = store.first("users", u -> u.optString("email").equalsIgnoreCase(call.p("email").trim())
                        && !u.optString("password").isEmpty() && u.optString("password").equals(call.p("password")));
                if (user == null) {
                    return Backend.fail("Invalid email or password");
                }
            }
            user.put("token", call.p("token"));
            return Backend.ok("user", store.user(user.get("id")));
        });
        backend.on("signup", call -> {
            String email = call.p("email").trim();
            if (store.first("users", u -> u.optString("email").equalsIgnoreCase(email)) != null) {
                return Backend.fail("This email is already registered");
            }
            if (store.first("users", u -> u.optString("username").equalsIgnoreCase(call.p("username").trim())) != null) {
                return Backend.fail("This username is already taken");
            }
            if (!call.has("fbID") && (!call.has("password") || !call.p("password").equals(call.p("confirm_password")))) {
                return Backend.fail("Passwords do not match");
            }
            byte[] photo = call.file("imgFile");
            JSONObject user = store.insert("users", new JSONObject().put("email", email)
                    .put("password", call.has("fbID") ? "" : call.p("password")).put("fbID", call.p("fbID"))
                    .put("username", call.p("username").trim()).put("full_name", call.p("full_name").trim())
                    .put("bio", call.p("bio")).put("membership", 0).put("quesID", call.p("quesID"))
                    .put("quesAnswer", call.p("quesAnswer").trim()).put("token", call.p("token"))
                    .put("profile_image", photo == null ? "" : store.saveUpload(photo)));
            return Backend.ok("user", store.user(user.get("id")));
        });
        // The reset token goes back to the app (ForgotPasswordActivity hands it to UpdatePasswordActivity).
        backend.on("forgot_password", call -> {
            JSONObject user = store.first("users", u -> u.optString("email").equalsIgnoreCase(call.p("email").trim()));
            if (user == null || !user.optString("quesID").equals(call.p("quesID"))
                    || !user.optString("quesAnswer").trim().equalsIgnoreCase(call.p("quesAnswer").trim())) {
                return Backend.fail("The email, question or answer does not match");
            }
            String token = UUID.randomUUID().toString();
            store.insert("password_resets", new JSONObject().put("userID", user.optString("id")).put("token", token));
            return Backend.ok("token", token);
        });
        backend.on("reset_password", call -> {
            JSONObject reset = store.first("password_resets", r -> r.optString("token").equals(call.p("token")));
            if (reset == null) {
                return Backend.fail("This reset token is not valid");
            }
            if (call.p("password").isEmpty()) {
                return Backend.fail("Password can't be empty");
            }
            store.find("users", reset.optString("userID")).put("password", call.p("password"));
            store.delete("password_resets", r -> r.optString("userID").equals(reset.optString("userID")));
            return Backend.ok("message", "Your password has been changed");
        });
        // One endpoint for four screens: the parameters that arrive tell what changes.
        backend.on("edit_profile", call -> {
            JSONObject user = store.find("users", call.p("userID"));
            if (user == null || !owner(user, call, call.p("currentPassword"))) {
                return Backend.fail("The current password is wrong");
            }
            if (call.has("newEmail") && taken(store, user, "email", call.p("newEmail").trim())) {
                return Backend.fail("This email is already registered");
            }
            if (call.has("userName") && taken(store, user, "username", call.p("userName").trim())) {
                return Backend.fail("This username is already taken");
            }
            if (call.has("newEmail")) {
                user.put("email", call.p("newEmail").trim());
            }
            if (call.has("newPassword")) {
                user.put("password", call.p("newPassword"));
            }
            if (call.has("quesID")) {
                user.put("quesID", call.p("quesID")).put("quesAnswer", call.p("quesAnswer").trim());
            }
            if (call.has("userName")) {
                user.put("full_name", call.p("fullName").trim()).put("username", call.p("userName").trim()).put("bio", call.p("bio"));
            }
            if (call.file("imgFile") != null) {
                user.put("profile_image", store.saveUpload(call.file("imgFile")));
            }
            return Backend.ok("user", store.user(user.get("id")));
        });
        backend.on("edit_profile_image", call -> {
            JSONObject user = store.find("users", call.p("userID"));
            if (user == null || call.file("imgFile") == null) {
                return Backend.fail(user == null ? "Please login first" : "No image was sent");
            }
            user.put("profile_image", store.saveUpload(call.file("imgFile")));
            return Backend.ok("user", store.user(user.get("id")));
        });
        backend.on("delete_account", call -> {
            JSONObject user = store.first("users", u -> u.optString("email").equalsIgnoreCase(call.p("email").trim()));
            if (user == null || !owner(user, call, call.p("password"))) {
                return Backend.fail("The password is wrong");
            }
            store.delete("users", u -> u == user);
            store.delete("password_resets", r -> r.optString("userID").equals(user.optString("id")));
            return Backend.ok("message", "Your account has been deleted");
        });
        backend.on("user_activity", call -> {
            JSONObject user = store.user(call.p("userID"));
            if (user == null) {
                return Backend.fail("This user no longer exists");
            }
            JSONArray quizes = new JSONArray();
            for (JSONObject result : store.where("quiz_results", r -> r.optString("userID").equals(call.p("userID")))) {
                quizes.put(new JSONObject().put("correctAnswer", result.optInt("correctAnswer"))
                        .put("attemtedQuestion", result.optInt("attemtedQuestion")).put("totalQuestions", result.optInt("totalQuestions")));
            }
            return Backend.ok("user", user, "feed", feed(store, call.p("userID"), call.p("myID")), "quizes", quizes,
                    "is_blocked_by_me", SharedApi.blocked(store, call.p("myID"), call.p("userID")) ? "1" : "0");
        });
        // ActivitesScreen: the logged-in user's own activity.
        backend.on("home_feed", call -> Backend.ok("feed", feed(store, call.p("userID"), call.p("userID"))));
    }

    /** Whether the call proves it is this user's: the Facebook id for a Facebook account, else the password. */
    private static boolean owner(JSONObject user, Backend.Call call, String password) {
        return call.has("fbID") ? call.p("fbID").equals(user.optString("fbID"))
                : !user.optString("password").isEmpty() && user.optString("password").equals(password);
    }

    private static boolean taken(Store store, JSONObject user, String field, String value) {
        return store.first("users", u -> u != user && u.optString(field).equalsIgnoreCase(value)) != null;
    }

    /** One kind of activity row (HomeScreenAdapter's "type"): adds the user's rows of that kind. */
    interface FeedRows {
        void add(Store store, String userID, String myID, List<JSONObject> feed) throws Exception;
    }

    /** The kinds in a user's feed; another kind of row is one more entry here. */
    static final List<FeedRows> FEED = List.of(UserApi::statusRows, UserApi::postRows, UserApi::verseRows, UserApi::amaRows);

    /** A user's activity, newest first (the later row first within one second); myID is the viewer (for is_liked). */
    static JSONArray feed(Store store, String userID, String myID) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (FeedRows kind : FEED) {
            kind.add(store, userID, myID, rows);
        }
        Collections.reverse(rows);
        rows.sort((a, b) -> b.optString("created").compareTo(a.optString("created")));
        return new JSONArray(rows);
    }

    /** Statuses the user created (9), voted in (10) and liked (11), each dated by that act. */
    static void statusRows(Store store, String userID, String myID, List<JSONObject> feed) throws Exception {
        JSONObject user = store.user(userID);
        if (user == null) {
            return;
        }
        for (JSONObject status : store.where("statuses", s -> s.optString("userID").equals(userID))) {
            feed.add(statusRow(9, user, status, status.optString("created")));
        }
        actRows(store, 10, "poll_votes", user, feed);
        actRows(store, 11, "status_likes", user, feed);
    }

    /** A row of this type for each status the user acted on in this table (votes or likes). */
    private static void actRows(Store store, int type, String table, JSONObject user, List<JSONObject> feed) throws Exception {
        for (JSONObject act : store.where(table, r -> r.optString("userID").equals(user.optString("id")))) {
            JSONObject status = store.find("statuses", act.optString("statusID"));
            if (status != null) {
                feed.add(statusRow(type, user, status, act.optString("created")));
            }
        }
    }

    private static JSONObject statusRow(int type, JSONObject user, JSONObject status, String created) throws Exception {
        return new JSONObject().put("type", type).put("id", status.optString("id")).put("user", user)
                .put("txtbody", status.optString("txtbody")).put("created", created).put("lastUpdated", created);
    }

    /** Islamic posts the user commented on (1), liked (2), had an edit of approved (3) and shared (4). */
    static void postRows(Store store, String userID, String myID, List<JSONObject> feed) throws Exception {
        JSONObject user = store.user(userID);
        String[] tables = {"post_comments", "post_likes", "posts", "post_shares"};
        for (int type = 1; type <= tables.length; type++) {
            String by = type == 3 ? "last_updaterID" : "userID";
            for (JSONObject act : store.where(tables[type - 1], r -> r.optString(by).equals(userID))) {
                JSONObject post = store.find("posts", type == 3 ? act.optString("id") : act.optString("postID"));
                if (post != null) {
                    String when = type == 3 ? act.optString("lastUpdated") : act.optString("created");
                    feed.add(new JSONObject().put("type", type).put("postID", post.getInt("id"))
                            .put("post", IslamApi.post(store, post, myID, true)).put("comment", act.optString("comment"))
                            .put("user", user).put("created", when).put("lastUpdated", when));
                }
            }
        }
    }

    /** Verses the user liked (5) and commented on (6), with the verse's comments, likes and the viewer's like. */
    static void verseRows(Store store, String userID, String myID, List<JSONObject> feed) throws Exception {
        JSONObject user = store.user(userID);
        for (String table : new String[] {"verse_likes", "verse_comments"}) {
            for (JSONObject act : store.where(table, r -> r.optString("userID").equals(userID))) {
                JSONObject verse = QuranApi.verse(act.optString("quranID"), act.optInt("surahID"), act.optInt("verseID"));
                if (verse == null) {
                    continue;
                }
                Predicate<JSONObject> same = r -> r.optString("quranID").equals(act.optString("quranID"))
                        && r.optString("surahID").equals(act.optString("surahID")) && r.optString("verseID").equals(act.optString("verseID"));
                JSONArray comments = new JSONArray(store.where("verse_comments", same));
                JSONArray likes = new JSONArray();
                for (JSONObject like : store.where("verse_likes", same)) {
                    likes.put(store.user(like.optString("userID")));
                }
                verse.put("comments", comments).put("likes", likes)
                        .put("is_liked", store.count("verse_likes", l -> same.test(l) && l.optString("userID").equals(myID)) > 0 ? 1 : 0);
                feed.add(new JSONObject().put("type", table.equals("verse_likes") ? 5 : 6).put("verse", verse)
                        .put("quranID", act.optString("quranID")).put("comment", act.optString("comment")).put("user", user)
                        .put("created", act.optString("created")).put("lastUpdated", act.optString("created")));
            }
        }
    }

    /** Questions the user asked (7) and answered (8). */
    static void amaRows(Store store, String userID, String myID, List<JSONObject> feed) throws Exception {
        JSONObject user = store.user(userID);
        for (JSONObject question : store.where("ama_questions", q -> q.optString("userID").equals(userID))) {
            feed.add(new JSONObject().put("type", 7).put("ID", question.getInt("id")).put("title", question.optString("title"))
                    .put("body", question.optString("body")).put("user", user).put("created", question.optString("created")));
        }
        for (JSONObject answer : store.where("ama_answers", a -> a.optString("userID").equals(userID))) {
            JSONObject question = store.find("ama_questions", answer.optString("questionID"));
            if (question != null) {
                feed.add(new JSONObject().put("type", 8).put("ID", answer.getInt("id")).put("body", answer.optString("body"))
                        .put("question", new JSONObject().put("ID", question.getInt("id")).put("title", question.optString("title")))
                        .put("user", user).put("created", answer.optString("created")));
            }
        }
    }
}
