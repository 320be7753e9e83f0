// Part of the stand-in backend: endpoints of the app's islam screens (Islamic posts, their comments,
// shares and edits) and of the admin area (pending post edits, pending chat rooms).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

final class IslamApi {

    private IslamApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Backend.Endpoint postById = call -> {
            JSONObject row = store.find("posts", call.p("postID"));
            return row == null ? Backend.fail("This post no longer exists")
                    : Backend.ok("post", post(store, row, call.p("userID"), true));
        };
        backend.on("get_post_by_id", postById);
        backend.on("likes_comments_for_post", postById);
        backend.on("add_post_comment", call -> {
            String problem = check(store, call.p("userID"), call.p("postID"));
            if (problem != null) {
                return Backend.fail(problem);
            }
            if (call.p("comment").trim().isEmpty()) {
                return Backend.fail("Comment can't be empty");
            }
            store.insert("post_comments", new JSONObject().put("postID", call.p("postID"))
                    .put("userID", call.p("userID")).put("comment", call.p("comment")));
            return Backend.ok();
        });
        backend.on("register_share", call -> {
            String problem = check(store, call.p("userID"), call.p("postID"));
            if (problem != null) {
                return Backend.fail(problem);
            }
            store.insert("post_shares", new JSONObject().put("postID", call.p("postID")).put("userID", call.p("userID")));
            return Backend.ok();
        });
        // A post of its own (no postID), or a sub-section of the post postID.
        backend.on("create_subsection", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            if (call.has("postID") && store.find("posts", call.p("postID")) == null) {
                return Backend.fail("This post no longer exists");
            }
            JSONObject row = store.insert("posts", new JSONObject().put("userID", call.p("userID")).put("parentID", call.p("postID"))
                    .put("title", call.p("title")).put("verse", call.p("verse")).put("body", call.p("body"))
                    .put("txtBody", call.p("txtBody")).put("last_updaterID", call.p("userID")));
            row.put("lastUpdated", row.getString("created"));
            return Backend.ok("post", post(store, row, call.p("userID"), false));
        });
        // An edit waits in post_edits until an admin accepts (applies) or rejects it.
        backend.on("edit_section", call -> {
            String problem = check(store, call.p("userID"), call.p("subID"));
            if (problem != null) {
                return Backend.fail(problem);
            }
            store.insert("post_edits", new JSONObject().put("postID", call.p("subID")).put("userID", call.p("userID"))
                    .put("title", call.p("title")).put("verse", call.p("verse")).put("body", call.p("body"))
                    .put("txtBody", call.p("txtBody")));
            return Backend.ok("message", "Your edit waits for an admin's approval");
        });
        backend.on("pending_edits", call -> {
            if (!admin(store, call.p("userID"))) {
                return Backend.fail("Only admins can review edits");
            }
            JSONArray edits = new JSONArray();
            for (JSONObject edit : newestFirst(store.where("post_edits", e -> true))) {
                JSONObject row = store.find("posts", edit.optString("postID"));
                if (row != null) {
                    edits.put(post(store, row, call.p("userID"), false).put("post_edit", new JSONObject(edit.toString()))
                            .put("user", store.user(edit.optString("userID"))));
                }
            }
            return Backend.ok("edits", edits);
        });
        backend.on("accept_edit_post", call -> {
            JSONObject edit = store.find("post_edits", call.p("editID"));
            String problem = review(store, call, edit, "edits");
            if (problem != null) {
                return Backend.fail(problem);
            }
            JSONObject row = store.find("posts", edit.optString("postID"));
            if (row != null) {
                for (String field : new String[] {"title", "verse", "body", "txtBody"}) {
                    row.put(field, edit.optString(field));
                }
                row.put("last_updaterID", edit.optString("userID")).put("lastUpdated", Store.now());
            }
            store.delete("post_edits", e -> e == edit);
            return Backend.ok("message", "Edit approved");
        });
        backend.on("reject_edit_post", call -> {
            JSONObject edit = store.find("post_edits", call.p("editID"));
            String problem = review(store, call, edit, "edits");
            if (problem != null) {
                return Backend.fail(problem);
            }
            store.delete("post_edits", e -> e == edit);
            return Backend.ok("message", "Edit rejected");
        });
        backend.on("pending_chat_rooms", call -> {
            JSONArray rooms = new JSONArray();
            for (JSONObject room : newestFirst(store.where("chat_rooms", r -> r.optInt("approved") != 1))) {
                rooms.put(new JSONObject(room.toString()).put("ID", room.get("id"))
                        .put("chat_room_creator", store.user(room.optString("userID"))));
            }
            return Backend.ok("chat_rooms", rooms);
        });
        backend.on("approve_chat_room", call -> {
            JSONObject room = store.find("chat_rooms", call.p("chatRoomID"));
            String problem = review(store, call, room == null || room.optInt("approved") == 1 ? null : room, "chat rooms");
            if (problem != null) {
                return Backend.fail(problem);
            }
            room.put("approved", 1);
            return Backend.ok("message", "Chat room approved");
        });
        backend.on("reject_chat_room", call -> {
            JSONObject room = store.find("chat_rooms", call.p("chatRoomID"));
            String problem = review(store, call, room == null || room.optInt("approved") == 1 ? null : room, "chat rooms");
            if (problem != null) {
                return Backend.fail(problem);
            }
            store.delete("chat_rooms", r -> r == room);
            return Backend.ok("message", "Chat room rejected");
        });
    }

    /** The posts list of get_main_parents.php: posts that are not a sub-section, newest first. */
    static JSONArray mainParents(Store store, String userID) throws Exception {
        JSONArray posts = new JSONArray();
        for (JSONObject row : newestFirst(store.where("posts", p -> p.optString("parentID").isEmpty()))) {
            posts.put(post(store, row, userID, false));
        }
        return posts;
    }

    /** A post as the screens read it ("ID"); whole, also with its likes, comments, shares and people. */
    static JSONObject post(Store store, JSONObject row, String userID, boolean whole) throws Exception {
        String id = row.optString("id");
        JSONObject post = new JSONObject(row.toString()).put("ID", row.get("id"));
        if (!whole) {
            return post;
        }
        JSONArray comments = new JSONArray();
        for (JSONObject comment : store.where("post_comments", c -> c.optString("postID").equals(id))) {
            comments.put(new JSONObject(comment.toString()).put("ID", comment.get("id")).put("lastUpdated", comment.get("created"))
                    .put("user", store.user(comment.optString("userID"))));
        }
        JSONArray likes = new JSONArray();
        for (JSONObject like : store.where("post_likes", l -> l.optString("postID").equals(id))) {
            likes.put(store.user(like.optString("userID")));
        }
        post.put("comments", comments).put("likes", likes).put("is_liked", SharedApi.postLiked(store, id, userID))
                .put("share_count", store.count("post_shares", s -> s.optString("postID").equals(id)))
                .put("post_creator", store.user(row.optString("userID")));
        JSONObject updater = store.user(row.optString("last_updaterID"));
        if (updater != null) {
            post.put("last_updater", updater);
        }
        return post;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** The problem with this user acting on this post, or null. */
    private static String check(Store store, String userID, String postID) {
        if (store.find("users", userID) == null) {
            return "Please login first";
        }
        return store.find("posts", postID) == null ? "This post no longer exists" : null;
    }

    private static boolean admin(Store store, String userID) {
        JSONObject user = store.find("users", userID);
        return user != null && user.optInt("membership") == 1;
    }

    /** Why this admin action may not be done on this item (of kind "edits" or "chat rooms"), or null. */
    private static String review(Store store, Backend.Call call, JSONObject item, String kind) {
        if (!admin(store, call.p("userID"))) {
            return "Only admins can review " + kind;
        }
        return item == null ? "This item is no longer waiting for review" : null;
    }
}
