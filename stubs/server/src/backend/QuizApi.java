// Part of the stand-in backend: endpoints of the app's quiz screens. A quiz row keeps its questions
// ({title, explanation, correct_option, options[]}) as sent; quiz_results holds one row a user and quiz.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class QuizApi {

    private QuizApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("get_all_quizs", call -> {
            JSONArray quizs = new JSONArray();
            List<JSONObject> rows = store.table("quizzes");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject quiz = new JSONObject(rows.get(i).toString());
                String id = quiz.optString("id");
                JSONObject mine = store.first("quiz_results", r -> r.optString("quizID").equals(id)
                        && r.optString("userID").equals(call.p("userID")));
                quiz.put("taken_count", store.count("quiz_results", r -> r.optString("quizID").equals(id)));
                quiz.put("is_taken", mine == null ? 0 : 1);
                if (mine != null) {
                    quiz.put("user_quiz", mine);
                }
                quizs.put(quiz);
            }
            return Backend.ok("quizs", quizs);
        });
        backend.on("create_quiz", call -> {
            JSONArray questions;
            try {
                questions = new JSONArray(call.p("questions"));
            } catch (Exception e) {
                return Backend.fail("The questions could not be read");
            }
            if (call.p("title").trim().isEmpty() || questions.length() == 0) {
                return Backend.fail("A quiz needs a title and questions");
            }
            JSONObject quiz = store.insert("quizzes", new JSONObject().put("userID", call.p("userID"))
                    .put("title", call.p("title").trim()).put("questions", questions));
            return Backend.ok("quiz", quiz);
        });
        backend.on("take_quiz", call -> {
            if (store.find("quizzes", call.p("quizID")) == null || store.find("users", call.p("userID")) == null) {
                return Backend.fail("Quiz or user not found");
            }
            store.delete("quiz_results", r -> r.optString("quizID").equals(call.p("quizID"))
                    && r.optString("userID").equals(call.p("userID")));
            JSONObject result = store.insert("quiz_results", new JSONObject().put("quizID", call.p("quizID"))
                    .put("userID", call.p("userID")).put("correctAnswer", call.i("correctAnswer"))
                    .put("totalQuestions", call.i("totalQuestions")).put("attemtedQuestion", call.i("attemtedQuestion"))
                    .put("selectedAnswer", call.p("selectedAnswer")));
            return Backend.ok("user_quiz", result);
        });
    }
}
