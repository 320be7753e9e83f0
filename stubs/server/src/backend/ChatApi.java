// Part of the stand-in backend: endpoints of the app's chat screens.
package backend;

import org.json.JSONObject;

final class ChatApi {

    private ChatApi() {
    }

    static void register(Backend backend) {
    }

    /** Group-chat messages in rooms the user has not read since: rows of chat_messages after the
     *  user's chat_reads mark for that room, not the user's own. */
    static int unread(Store store, String userID) {
        int unread = 0;
        for (JSONObject message : store.table("chat_messages")) {
            if (message.optString("userID").equals(userID)) {
                continue;
            }
            JSONObject read = store.first("chat_reads", r -> r.optString("userID").equals(userID)
                    && r.optString("chatRoomID").equals(message.optString("chatRoomID")));
            if (read == null || read.optInt("lastMessageID") < message.optInt("id")) {
                unread++;
            }
        }
        return unread;
    }
}
