// Part of the stand-in backend: endpoints of the app's chat screens: chat rooms with their messages,
// active users and unread counts (ChatRoomActivity, CommentActivity), the user search, and direct
// messages (DMAtivity, PrivateChatActivity). Rooms are approved in IslamApi's admin endpoints.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

final class ChatApi {

    /** A user counts as active in a room while they polled it this recently (the room screen polls every 4 s). */
    private static final long ACTIVE_MILLIS = 60_000;

    private ChatApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("get_chat_rooms", call -> {
            JSONArray rooms = new JSONArray();
            for (JSONObject room : store.where("chat_rooms", r -> r.optInt("approved") == 1)) {
                rooms.put(room(store, room, call.p("userID")));
            }
            return Backend.ok("chat_rooms", rooms);
        });
        backend.on("create_chat_room", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            if (call.p("title").trim().isEmpty()) {
                return Backend.fail("Name can't be empty");
            }
            store.insert("chat_rooms", new JSONObject().put("title", call.p("title").trim())
                    .put("userID", call.p("userID")).put("approved", 0));
            return Backend.ok("message", "The room waits for an admin's approval");
        });
        backend.on("delete_chat_room", call -> {
            JSONObject user = store.find("users", call.p("userID"));
            if (user == null || user.optInt("membership") != 1) {
                return Backend.fail("Only an admin can delete a room");
            }
            String id = call.p("chatRoomID");
            if (!store.delete("chat_rooms", r -> r.optString("id").equals(id))) {
                return Backend.fail("This room no longer exists");
            }
            store.delete("chat_messages", m -> m.optString("chatRoomID").equals(id));
            store.delete("chat_reads", r -> r.optString("chatRoomID").equals(id));
            return Backend.ok("message", "The room was deleted");
        });
        backend.on("get_chat_room_by_id", call -> {
            JSONObject room = store.find("chat_rooms", call.p("chatRoomID"));
            if (room == null || room.optInt("approved") != 1) {
                return Backend.fail("This room no longer exists");
            }
            String id = room.optString("id");
            List<JSONObject> rows = store.where("chat_messages", m -> m.optString("chatRoomID").equals(id));
            String userID = call.p("userID");
            if (store.find("users", userID) != null) {
                // Polling a room marks the user active in it and the room read up to its last message.
                JSONObject read = store.first("chat_reads", r -> r.optString("userID").equals(userID)
                        && r.optString("chatRoomID").equals(id));
                if (read == null) {
                    read = store.insert("chat_reads", new JSONObject().put("userID", userID).put("chatRoomID", id));
                }
                read.put("lastMessageID", rows.isEmpty() ? 0 : rows.get(rows.size() - 1).getInt("id"))
                        .put("seen", System.currentTimeMillis());
            }
            JSONArray messages = new JSONArray();
            for (JSONObject row : rows) {
                JSONArray tagged = new JSONArray();
                for (String taggedID : row.optString("tagIdS").split(",")) {
                    JSONObject user = store.find("users", taggedID.trim());
                    if (user != null) {
                        tagged.put(new JSONObject().put("userID", user.get("id")).put("username", user.optString("username")));
                    }
                }
                messages.put(new JSONObject().put("id", row.get("id")).put("message", row.optString("message"))
                        .put("created", row.optString("created")).put("user", person(store, row.optString("userID")))
                        .put("taged_users", tagged));
            }
            return Backend.ok("chat", room(store, room, userID).put("messages", messages)
                    .put("active_users_list", activeUsers(store, id)));
        });
        backend.on("add_chat_message", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            JSONObject room = store.find("chat_rooms", call.p("chatRoomID"));
            if (room == null || room.optInt("approved") != 1) {
                return Backend.fail("This room no longer exists");
            }
            if (call.p("message").trim().isEmpty()) {
                return Backend.fail("Comment can't be empty");
            }
            store.insert("chat_messages", new JSONObject().put("chatRoomID", room.optString("id"))
                    .put("userID", call.p("userID")).put("message", call.p("message")).put("tagIdS", call.p("tagIdS")));
            return Backend.ok();
        });
        backend.on("search_user", call -> {
            JSONArray users = new JSONArray();
            for (JSONObject user : store.table("users")) {
                users.put(person(store, user.optString("id")));
            }
            return Backend.ok("users", users);
        });
        backend.on("get_private_chat_rooms_for_user", call -> {
            String me = call.p("userID");
            List<JSONObject> rooms = store.where("private_rooms", r -> r.optString("user1ID").equals(me)
                    || r.optString("user2ID").equals(me));
            // the conversation with the latest message first
            rooms.sort(Comparator.comparingInt(r -> -last(store, r).optInt("id")));
            JSONArray list = new JSONArray();
            for (JSONObject room : rooms) {
                String other = room.optString(room.optString("user1ID").equals(me) ? "user2ID" : "user1ID");
                list.put(new JSONObject().put("roomId", room.get("id")).put("receiver", person(store, other))
                        .put("lastMessage", privateMessage(store, last(store, room))));
            }
            return Backend.ok("private_chat_rooms", list);
        });
        backend.on("get_private_messages_for_room", call -> {
            JSONObject room = privateRoom(store, call.p("senderID"), call.p("receiverID"));
            JSONArray messages = new JSONArray();
            if (room != null) {
                for (JSONObject row : store.where("private_messages", m -> m.optString("roomID").equals(room.optString("id")))) {
                    messages.put(privateMessage(store, row));
                }
            }
            boolean byMe = SharedApi.blocked(store, call.p("userID"), call.p("receiverID"));
            boolean blocked = byMe || SharedApi.blocked(store, call.p("receiverID"), call.p("userID"));
            return Backend.ok("private_chat_msgs", messages, "chat_room", new JSONObject()
                    .put("roomId", room == null ? "" : room.optString("id"))
                    .put("is_blocked", blocked ? "1" : "0").put("is_blocked_by_me", byMe ? "1" : "0"));
        });
        backend.on("create_private_chat_msg", call -> {
            String sender = call.p("senderID");
            String receiver = call.p("receiverID");
            if (store.find("users", sender) == null || store.find("users", receiver) == null) {
                return Backend.fail("Unknown user");
            }
            if (SharedApi.blocked(store, receiver, sender)) {
                return Backend.fail("You can't send messages to this user");
            }
            byte[] image = call.file("imgFile");
            if (image == null && call.p("msgTxt").trim().isEmpty()) {
                return Backend.fail("Message can't be empty");
            }
            // The first message of a pair creates their room; roomID, once known, names the same room.
            JSONObject room = privateRoom(store, sender, receiver);
            if (room == null) {
                room = store.insert("private_rooms", new JSONObject().put("user1ID", sender).put("user2ID", receiver));
            }
            JSONObject message = store.insert("private_messages", new JSONObject().put("roomID", room.optString("id"))
                    .put("senderID", sender).put("messageTxt", image == null ? call.p("msgTxt") : "")
                    .put("hasImage", image == null ? "0" : "1").put("image", image == null ? "" : store.saveUpload(image)));
            return Backend.ok("private_chat_msg", privateMessage(store, message));
        });
    }

    /** Group-chat messages in rooms the user has not read since: rows of chat_messages after the
     *  user's chat_reads mark for that room (all of a room the user never opened), not the user's own. */
    static int unread(Store store, String userID) {
        return unread(store, userID, null);
    }

    /** The same in one room, or in all rooms when roomID is null; none for a visitor who is not logged in. */
    static int unread(Store store, String userID, String roomID) {
        if (store.find("users", userID) == null) {
            return 0;
        }
        int unread = 0;
        for (JSONObject message : store.table("chat_messages")) {
            String room = message.optString("chatRoomID");
            if (message.optString("userID").equals(userID) || roomID != null && !roomID.equals(room)) {
                continue;
            }
            JSONObject read = store.first("chat_reads", r -> r.optString("userID").equals(userID)
                    && r.optString("chatRoomID").equals(room));
            if (read == null || read.optInt("lastMessageID") < message.optInt("id")) {
                unread++;
            }
        }
        return unread;
    }

    /** A room as the rooms list reads it, for this user. */
    private static JSONObject room(Store store, JSONObject room, String userID) throws Exception {
        String id = room.optString("id");
        return new JSONObject().put("ID", room.get("id")).put("title", room.optString("title"))
                .put("userID", room.optString("userID")).put("created", room.optString("created"))
                .put("active_users", activeUsers(store, id).length()).put("unread_count", unread(store, userID, id));
    }

    /** The users who polled the room recently. */
    private static JSONArray activeUsers(Store store, String roomID) throws Exception {
        long since = System.currentTimeMillis() - ACTIVE_MILLIS;
        JSONArray users = new JSONArray();
        for (JSONObject read : store.where("chat_reads", r -> r.optString("chatRoomID").equals(roomID) && r.optLong("seen") >= since)) {
            users.put(person(store, read.optString("userID")));
        }
        return users;
    }

    /** A user as the chat screens show one (both id keys: the search reads "id", the rest "userID"). */
    static JSONObject person(Store store, String id) throws Exception {
        JSONObject user = store.find("users", id);
        String image = user == null ? "" : user.optString("profile_image");
        return new JSONObject().put("id", id).put("userID", id)
                .put("username", user == null ? "" : user.optString("username"))
                .put("full_name", user == null ? "" : user.optString("full_name"))
                .put("profile_image", image).put("profile_thumb", image);
    }

    /** The direct-message room of two users, in either order, or null. */
    private static JSONObject privateRoom(Store store, String one, String two) {
        return store.first("private_rooms", r -> r.optString("user1ID").equals(one) && r.optString("user2ID").equals(two)
                || r.optString("user1ID").equals(two) && r.optString("user2ID").equals(one));
    }

    /** A room's latest message (every room has one: its first message created it). */
    private static JSONObject last(Store store, JSONObject room) {
        List<JSONObject> rows = store.where("private_messages", m -> m.optString("roomID").equals(room.optString("id")));
        return rows.get(rows.size() - 1);
    }

    private static JSONObject privateMessage(Store store, JSONObject row) throws Exception {
        JSONArray images = new JSONArray();
        if (!row.optString("image").isEmpty()) {
            images.put(new JSONObject().put("filename", row.optString("image")));
        }
        return new JSONObject().put("id", row.get("id")).put("roomId", row.optString("roomID"))
                .put("created", row.optString("created")).put("messageTxt", row.optString("messageTxt"))
                .put("hasImage", row.optString("hasImage")).put("images", images)
                .put("sender", person(store, row.optString("senderID")));
    }
}
