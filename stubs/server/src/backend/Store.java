// Part of the stand-in backend: its whole state, in memory. Each table is a list of JSON rows with an
// integer "id"; the seed file gives the first rows (accounts that no screen can create).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

public final class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    static Store seeded() throws Exception {
        Store store = new Store();
        String file = System.getProperty("backend.seed", "stubs/server/seed.json");
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray rows = seed.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) {
                store.insert(name, rows.getJSONObject(i));
            }
        }
        return store;
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the row with the next id of its table (and "created" now, unless it has one). */
    public synchronized JSONObject insert(String table, JSONObject row) throws Exception {
        int id = lastIds.merge(table, 1, Integer::sum);
        row.put("id", id);
        if (!row.has("created")) {
            row.put("created", now());
        }
        table(table).add(row);
        return row;
    }

    public synchronized JSONObject find(String table, Object id) {
        return first(table, r -> r.optString("id").equals(String.valueOf(id)));
    }

    public synchronized JSONObject first(String table, Predicate<JSONObject> test) {
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public synchronized int count(String table, Predicate<JSONObject> test) {
        return where(table, test).size();
    }

    public synchronized boolean delete(String table, Predicate<JSONObject> test) {
        return table(table).removeIf(test);
    }

    /** "yyyy-MM-dd HH:mm:ss" in UTC, as the screens parse dates. */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Keeps an uploaded image; the returned path is relative to /public/api/, as the screens prefix it. */
    public synchronized String saveUpload(byte[] data) {
        String path = "uploads/" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, data);
        return path;
    }

    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /** A user as other screens see it: without password and security answer; id and userID alike. */
    public JSONObject user(Object id) throws Exception {
        JSONObject row = find("users", id);
        if (row == null) {
            return null;
        }
        JSONObject user = new JSONObject(row.toString());
        user.remove("password");
        user.remove("quesAnswer");
        user.remove("token");
        user.put("userID", user.get("id"));
        user.put("profile_thumb", user.optString("profile_image"));
        return user;
    }
}
