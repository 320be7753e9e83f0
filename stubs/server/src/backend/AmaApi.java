// Part of the stand-in backend: endpoints of the app's ama screens (questions, answers and votes on
// answers: AmaQuestionActivity, AmaQuestionDetailActivity, AmaAnswerDetailActivity and the two editors).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

final class AmaApi {

    private AmaApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("get_ama_questions", call -> {
            List<JSONObject> rows = store.where("ama_questions", q -> true);
            Collections.reverse(rows);
            JSONArray questions = new JSONArray();
            for (JSONObject row : rows) {
                questions.put(question(store, row).put("answer_count", answers(store, row).size()));
            }
            return Backend.ok("questions", questions);
        });
        backend.on("get_ama_question_detail", call -> {
            JSONObject row = store.find("ama_questions", call.p("questionID"));
            if (row == null) {
                return Backend.fail("This question no longer exists");
            }
            JSONArray answers = new JSONArray();
            for (JSONObject answer : answers(store, row)) {
                answers.put(answer(store, answer, call.p("userID")));
            }
            return Backend.ok("question", question(store, row).put("answers", answers));
        });
        backend.on("create_ama_question", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            if (call.p("title").trim().isEmpty()) {
                return Backend.fail("Title can't be empty");
            }
            JSONObject row = store.insert("ama_questions", new JSONObject().put("userID", call.p("userID"))
                    .put("parentID", call.p("parentID")).put("title", call.p("title"))
                    .put("body", call.p("body")).put("txtBody", call.p("txtBody")));
            return Backend.ok("question", question(store, row));
        });
        backend.on("create_ama_answer", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            if (store.find("ama_questions", call.p("questionID")) == null) {
                return Backend.fail("This question no longer exists");
            }
            if (call.p("body").trim().isEmpty()) {
                return Backend.fail("Answer can't be empty");
            }
            JSONObject row = store.insert("ama_answers", new JSONObject().put("questionID", call.p("questionID"))
                    .put("userID", call.p("userID")).put("body", call.p("body")).put("txtBody", call.p("txtBody")));
            return Backend.ok("answer", answer(store, row, call.p("userID")));
        });
        // vote 1 (up) or 2 (down) replaces the user's earlier vote on the answer; 0 takes it back.
        backend.on("create_update_answer_vote", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            if (store.find("ama_answers", call.p("answerID")) == null) {
                return Backend.fail("This answer no longer exists");
            }
            String vote = call.p("vote");
            if (!vote.equals("0") && !vote.equals("1") && !vote.equals("2")) {
                return Backend.fail("Unknown vote");
            }
            store.delete("answer_votes", v -> v.optString("answerID").equals(call.p("answerID"))
                    && v.optString("userID").equals(call.p("userID")));
            if (!vote.equals("0")) {
                store.insert("answer_votes", new JSONObject().put("answerID", call.p("answerID"))
                        .put("userID", call.p("userID")).put("vote", Integer.parseInt(vote)));
            }
            return Backend.ok();
        });
    }

    private static List<JSONObject> answers(Store store, JSONObject question) {
        return store.where("ama_answers", a -> a.optString("questionID").equals(question.optString("id")));
    }

    /** A question as the screens read it: "ID", title, body, created and its asker. */
    private static JSONObject question(Store store, JSONObject row) throws Exception {
        return new JSONObject(row.toString()).put("ID", row.getInt("id"))
                .put("question_creator", store.user(row.optString("userID")));
    }

    /** An answer with its vote counts and this user's own vote (0 none, 1 up, 2 down). */
    private static JSONObject answer(Store store, JSONObject row, String userID) throws Exception {
        String id = row.optString("id");
        JSONObject mine = store.first("answer_votes", v -> v.optString("answerID").equals(id) && v.optString("userID").equals(userID));
        return new JSONObject(row.toString()).put("ID", row.getInt("id"))
                .put("upvotes", store.count("answer_votes", v -> v.optString("answerID").equals(id) && v.optInt("vote") == 1))
                .put("downvotes", store.count("answer_votes", v -> v.optString("answerID").equals(id) && v.optInt("vote") == 2))
                .put("myvote", mine == null ? 0 : mine.getInt("vote"))
                .put("user", store.user(row.optString("userID")));
    }
}
