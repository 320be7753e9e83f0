// Part of the stand-in backend: the home feed of statuses and polls (StatusAndPollActivity,
// NewStatusActivity), reports, log-out and the drawer's unread count.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Registers Backend handlers for the feed, single statuses, likes, poll votes, deletes, reports,
 * token removal and the main-parents request; each reads its parameters from the call and answers
 * through Backend.ok or Backend.fail. All state lives in the shared Store tables statuses,
 * status_likes, poll_options, poll_votes, users and reports, and deleting a status also deletes
 * its likes, votes and options. The feed is the statuses table reversed, so the newest are first.
 * With limit 10 and current_page 2 it returns rows 20 to 29. status() builds each entry from a
 * copy of the row, adding like counts, the creator and, for type-2 polls, the votes for each
 * option.
 */
final class StatusApi {

    private StatusApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("get_status", call -> {
            List<JSONObject> rows = store.where("statuses", s -> true);
            Collections.reverse(rows);
            int limit = call.i("limit") > 0 ? call.i("limit") : 10;
            int from = call.i("current_page") * limit;
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(rows.size(), from + limit); i++) {
                page.put(status(store, rows.get(i), call.p("userID")));
            }
            return Backend.ok("status_list", page);
        });
        backend.on("get_status_by_id", call -> {
            JSONObject row = store.find("statuses", call.p("statusID"));
            return row == null ? Backend.fail("This status no longer exists")
                    : Backend.ok("status_by_id", status(store, row, call.p("userID")));
        });
        backend.on("create_status", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            if (call.p("body").trim().isEmpty()) {
                return Backend.fail("Status can't be empty");
            }
            JSONArray options = new JSONArray(call.has("options") ? call.p("options") : "[]");
            JSONObject status = store.insert("statuses", new JSONObject()
                    .put("userID", call.p("userID")).put("body", call.p("body")).put("txtbody", call.p("txtbody"))
                    .put("expire_time", call.p("expire_time")).put("status_type", options.length() > 0 ? 2 : 1));
            status.put("updated", status.getString("created"));
            for (int i = 0; i < options.length(); i++) {
                store.insert("poll_options", new JSONObject().put("statusID", status.getInt("id")).put("title", options.getString(i)));
            }
            return Backend.ok();
        });
        backend.on("create_status_like", call -> {
            String problem = check(store, call);
            if (problem != null) {
                return Backend.fail(problem);
            }
            if (liked(store, call.p("statusID"), call.p("userID")) == 0) {
                store.insert("status_likes", new JSONObject().put("statusID", call.p("statusID")).put("userID", call.p("userID")));
            }
            return Backend.ok();
        });
        backend.on("delete_status_like", call -> {
            String problem = check(store, call);
            if (problem != null) {
                return Backend.fail(problem);
            }
            store.delete("status_likes", l -> l.optString("statusID").equals(call.p("statusID"))
                    && l.optString("userID").equals(call.p("userID")));
            return Backend.ok();
        });
        backend.on("create_poll_selection", call -> {
            String problem = check(store, call);
            if (problem != null) {
                return Backend.fail(problem);
            }
            JSONObject status = store.find("statuses", call.p("statusID"));
            JSONObject option = store.find("poll_options", call.p("pollOptionID"));
            if (option == null || !option.optString("statusID").equals(call.p("statusID"))) {
                return Backend.fail("This option is not part of the poll");
            }
            if (expired(status)) {
                return Backend.fail("This poll has expired");
            }
            if (store.first("poll_votes", v -> v.optString("statusID").equals(call.p("statusID"))
                    && v.optString("userID").equals(call.p("userID"))) != null) {
                return Backend.fail("You have already voted in this poll");
            }
            store.insert("poll_votes", new JSONObject().put("statusID", call.p("statusID"))
                    .put("userID", call.p("userID")).put("pollOptionID", call.p("pollOptionID")));
            return Backend.ok();
        });
        backend.on("delete_status", call -> {
            String problem = check(store, call);
            if (problem != null) {
                return Backend.fail(problem);
            }
            if (!store.find("statuses", call.p("statusID")).optString("userID").equals(call.p("userID"))) {
                return Backend.fail("You can only delete your own status");
            }
            String id = call.p("statusID");
            store.delete("statuses", s -> s.optString("id").equals(id));
            store.delete("status_likes", l -> l.optString("statusID").equals(id));
            store.delete("poll_votes", v -> v.optString("statusID").equals(id));
            store.delete("poll_options", o -> o.optString("statusID").equals(id));
            return Backend.ok();
        });
        backend.on("create_chat_report", call -> {
            if (store.find("users", call.p("reporterID")) == null || store.find("users", call.p("reporteeID")) == null) {
                return Backend.fail("Unknown user");
            }
            store.insert("reports", new JSONObject().put("reporterID", call.p("reporterID"))
                    .put("reporteeID", call.p("reporteeID")).put("message", call.p("message")).put("type", call.p("type")));
            return Backend.ok("message", "User successfully reported");
        });
        backend.on("remove_token", call -> {
            JSONObject user = store.find("users", call.p("userID"));
            if (user == null) {
                return Backend.fail("Unknown user");
            }
            user.remove("token");
            return Backend.ok();
        });
        // The Islamic posts list and, at the top level, the drawer's unread chat count.
        backend.on("get_main_parents", call -> Backend.ok("post", IslamApi.mainParents(store, call.p("userID")))
                .put("unReadCount", ChatApi.unread(store, call.p("userID"))));
    }

    /** The problem with a like, vote or delete from this user on this status, or null. */
    private static String check(Store store, Backend.Call call) {
        if (store.find("users", call.p("userID")) == null) {
            return "Please login first";
        }
        return store.find("statuses", call.p("statusID")) == null ? "This status no longer exists" : null;
    }

    private static int liked(Store store, String statusID, String userID) {
        return store.count("status_likes", l -> l.optString("statusID").equals(statusID) && l.optString("userID").equals(userID));
    }

    private static boolean expired(JSONObject status) {
        String expiry = status.optString("expire_time");
        return !expiry.isEmpty() && expiry.compareTo(Store.now()) <= 0;
    }

    /** A status as the feed reads it. */
    static JSONObject status(Store store, JSONObject row, String userID) throws Exception {
        String id = row.optString("id");
        JSONObject status = new JSONObject(row.toString());
        status.put("total_likes", store.count("status_likes", l -> l.optString("statusID").equals(id)));
        status.put("is_liked", liked(store, id, userID));
        JSONObject creator = store.user(row.optString("userID"));
        if (creator != null) {
            status.put("status_creator", creator);
        }
        if (row.optInt("status_type") == 2) {
            JSONArray options = new JSONArray();
            int total = 0;
            for (JSONObject option : store.where("poll_options", o -> o.optString("statusID").equals(id))) {
                int votes = store.count("poll_votes", v -> v.optString("pollOptionID").equals(option.optString("id")));
                options.put(new JSONObject().put("id", option.getInt("id")).put("title", option.getString("title")).put("votes", votes));
                total += votes;
            }
            JSONObject mine = store.first("poll_votes", v -> v.optString("statusID").equals(id) && v.optString("userID").equals(userID));
            status.put("options", options).put("total_votes", total).put("is_taken", mine == null ? 0 : 1)
                    .put("user_selected_id", mine == null ? 0 : mine.optInt("pollOptionID"))
                    .put("is_expired", expired(row) ? 1 : 0);
        }
        return status;
    }
}
