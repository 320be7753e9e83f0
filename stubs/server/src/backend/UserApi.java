// Part of the stand-in backend: accounts (log-in and sign-up).
package backend;

import org.json.JSONObject;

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
    }
}
