// Part of the stand-in backend: endpoints of the app's islam screens.
package backend;

import org.json.JSONArray;

final class IslamApi {

    private IslamApi() {
    }

    static void register(Backend backend) {
    }

    /** The posts list of get_main_parents.php. */
    static JSONArray mainParents(Store store, String userID) {
        return new JSONArray();
    }
}
