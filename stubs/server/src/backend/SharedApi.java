// Part of the stand-in backend: endpoints that several areas of the app call (image upload, blocking,
// verse and post likes).
package backend;

import org.json.JSONObject;

final class SharedApi {

    private SharedApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("post_image_upload", call -> {
            byte[] image = call.file("imgFile");
            return image == null ? Backend.fail("No image was sent")
                    : Backend.ok("image", new JSONObject().put("imgPath", store.saveUpload(image)));
        });
        backend.on("block_chat_user", call -> {
            if (store.find("users", call.p("blockerID")) == null || store.find("users", call.p("blockeeID")) == null) {
                return Backend.fail("Unknown user");
            }
            if (!blocked(store, call.p("blockerID"), call.p("blockeeID"))) {
                store.insert("blocks", new JSONObject().put("blockerID", call.p("blockerID")).put("blockeeID", call.p("blockeeID")));
            }
            return Backend.ok("message", "User blocked");
        });
        backend.on("unblock_chat_user", call -> {
            store.delete("blocks", b -> b.optString("blockerID").equals(call.p("blockerID"))
                    && b.optString("blockeeID").equals(call.p("blockeeID")));
            return Backend.ok("message", "User unblocked");
        });
        backend.on("add_like", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            if (verseLiked(store, call, call.p("userID")) == 0) {
                store.insert("verse_likes", new JSONObject().put("quranID", call.p("quranID")).put("surahID", call.p("surahID"))
                        .put("verseID", call.p("verseID")).put("userID", call.p("userID")));
            }
            return Backend.ok();
        });
        backend.on("remove_like", call -> {
            store.delete("verse_likes", l -> sameVerse(l, call) && l.optString("userID").equals(call.p("userID")));
            return Backend.ok();
        });
        backend.on("add_post_like", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            if (store.find("posts", call.p("postID")) == null) {
                return Backend.fail("This post no longer exists");
            }
            if (postLiked(store, call.p("postID"), call.p("userID")) == 0) {
                store.insert("post_likes", new JSONObject().put("postID", call.p("postID")).put("userID", call.p("userID")));
            }
            return Backend.ok();
        });
        backend.on("remove_post_like", call -> {
            store.delete("post_likes", l -> l.optString("postID").equals(call.p("postID")) && l.optString("userID").equals(call.p("userID")));
            return Backend.ok();
        });
    }

    /** Whether blocker has blocked blockee. */
    static boolean blocked(Store store, String blockerID, String blockeeID) {
        return store.first("blocks", b -> b.optString("blockerID").equals(blockerID) && b.optString("blockeeID").equals(blockeeID)) != null;
    }

    /** The same verse (surah and number within it) of the same edition. */
    static boolean sameVerse(JSONObject like, Backend.Call call) {
        return like.optString("quranID").equals(call.p("quranID")) && like.optString("verseID").equals(call.p("verseID"))
                && like.optString("surahID").equals(call.p("surahID"));
    }

    static int verseLiked(Store store, Backend.Call call, String userID) {
        return store.count("verse_likes", l -> sameVerse(l, call) && l.optString("userID").equals(userID));
    }

    static int postLiked(Store store, String postID, String userID) {
        return store.count("post_likes", l -> l.optString("postID").equals(postID) && l.optString("userID").equals(userID));
    }
}
