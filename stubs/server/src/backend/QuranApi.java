// Part of the stand-in backend: endpoints of the app's quran screens, and the two calls of the Quran text
// service (api.globalquran.com /all and /complete/<id>). Every edition's text comes from the npm package
// quran-json (installed by the build into stubs/server/node_modules), read when first asked for and kept.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

final class QuranApi {

    private static final String DIST = "stubs/server/node_modules/quran-json/dist/";

    /** The editions served: id, language code, language, translator. Arabic is the package's quran.json,
     *  each translation its quran_<code>.json (translators as the package's README names them). */
    private static final String[][] EDITIONS = {
            {"quran-simple", "ar", "Arabic", "Simple"},
            {"bn.bengali", "bn", "Bengali", "Muhiuddin Khan"},
            {"en.sahih", "en", "English", "Saheeh International"},
            {"es.garcia", "es", "Spanish", "Muhammad Isa Garc\u00eda"},
            {"fr.hamidullah", "fr", "French", "Muhammad Hamidullah"},
            {"id.indonesian", "id", "Indonesian", "Indonesian Islamic Affairs Ministry"},
            {"ru.kuliev", "ru", "Russian", "Elmir Kuliev"},
            {"sv.bernstrom", "sv", "Swedish", "Knut Bernstr\u00f6m"},
            {"tr.diyanet", "tr", "Turkish", "Turkish Directorate of Religious Affairs"},
            {"ur.maududi", "ur", "Urdu", "Abul A'la Maududi"},
            {"zh.makin", "zh", "Chinese", "Muhammad Makin"},
    };

    private static final Map<String, JSONArray> TEXTS = new HashMap<>();

    private QuranApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("list_qurans", call -> {
            JSONArray qurans = new JSONArray();
            for (String[] e : EDITIONS) {
                qurans.put(new JSONObject().put("quran_ID", e[0]).put("languageID", e[1]).put("translation", e[2])
                        .put("translator", e[3]).put("translator_english", e[3]).put("tanslator", e[3])
                        .put("type", e[1].equals("ar") ? 1 : 2));
            }
            return Backend.ok("qurans", qurans);
        });
        backend.on("get_quran_by_id", call -> {
            JSONArray verses = verses(call.p("quran_ID"));
            return verses == null ? Backend.fail("Unknown Quran edition") : Backend.ok("qurans", verses);
        });
        backend.on("get_verse_info", call -> {
            JSONArray comments = new JSONArray();
            for (JSONObject c : store.where("verse_comments", c -> SharedApi.sameVerse(c, call))) {
                comments.put(new JSONObject(c.toString()).put("lastUpdated", c.getString("created"))
                        .put("user", store.user(c.optString("userID"))));
            }
            JSONArray likes = new JSONArray();
            for (JSONObject l : store.where("verse_likes", l -> SharedApi.sameVerse(l, call))) {
                likes.put(store.user(l.optString("userID")));
            }
            int liked = SharedApi.verseLiked(store, call, call.p("userID")) > 0 ? 1 : 0;
            return Backend.ok("is_liked", liked, "comments", comments, "likes", likes);
        });
        backend.on("add_verse_comment", call -> {
            if (store.find("users", call.p("userID")) == null) {
                return Backend.fail("Please login first");
            }
            store.insert("verse_comments", new JSONObject().put("quranID", call.p("quranID")).put("surahID", call.p("surahID"))
                    .put("verseID", call.p("verseID")).put("userID", call.p("userID")).put("comment", call.p("comment")));
            return Backend.ok();
        });
        // api.globalquran.com: the editions by language, and one edition's verses keyed by their number 1..6236.
        backend.on("/all", call -> {
            JSONObject languages = new JSONObject();
            JSONObject qurans = new JSONObject();
            for (String[] e : EDITIONS) {
                languages.put(e[1], new JSONObject().put("english_name", e[2]));
                qurans.put(e[0], new JSONObject().put("english_name", e[3]).put("language_code", e[1]).put("format", "text"));
            }
            return new JSONObject().put("languageList", languages).put("quranList", qurans);
        });
        backend.on("/complete", call -> {
            String[] path = call.path.split("/");
            String id = path.length > 2 ? path[2] : "";
            JSONArray verses = verses(id);
            JSONObject numbered = new JSONObject();
            for (int i = 0; verses != null && i < verses.length(); i++) {
                JSONObject v = verses.getJSONObject(i);
                numbered.put(String.valueOf(i + 1), new JSONObject().put("surah", v.getInt("sura")).put("id", v.getInt("aya"))
                        .put("verse", v.getString("verse")));
            }
            return new JSONObject().put("quran", verses == null ? new JSONObject() : new JSONObject().put(id, numbered));
        });
    }

    /** The verse {sura, aya, verse, quran_ID, translation, translator_english} of an edition, or null
     *  (for other areas' feed rows). */
    static JSONObject verse(String quranID, int sura, int aya) throws Exception {
        JSONArray verses = verses(quranID);
        for (int i = 0; verses != null && i < verses.length(); i++) {
            JSONObject v = verses.getJSONObject(i);
            if (v.getInt("sura") == sura && v.getInt("aya") == aya) {
                for (String[] e : EDITIONS) {
                    if (e[0].equals(quranID)) {
                        return new JSONObject(v.toString()).put("translation", e[2]).put("translator_english", e[3]);
                    }
                }
            }
        }
        return null;
    }

    /** All 6236 verses of an edition in order, as {sura, aya, verse, quran_ID}; null for an unknown edition. */
    private static synchronized JSONArray verses(String quranID) throws Exception {
        if (TEXTS.containsKey(quranID)) {
            return TEXTS.get(quranID);
        }
        for (String[] e : EDITIONS) {
            if (e[0].equals(quranID)) {
                boolean arabic = e[1].equals("ar");
                String file = DIST + (arabic ? "quran.json" : "quran_" + e[1] + ".json");
                JSONArray chapters = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                JSONArray verses = new JSONArray();
                for (int c = 0; c < chapters.length(); c++) {
                    JSONObject chapter = chapters.getJSONObject(c);
                    JSONArray list = chapter.getJSONArray("verses");
                    for (int a = 0; a < list.length(); a++) {
                        JSONObject v = list.getJSONObject(a);
                        verses.put(new JSONObject().put("sura", chapter.getInt("id")).put("aya", v.getInt("id"))
                                .put("verse", v.getString(arabic ? "text" : "translation")).put("quran_ID", quranID));
                    }
                }
                TEXTS.put(quranID, verses);
                return verses;
            }
        }
        return null;
    }
}
