// Part of the stand-in backend: endpoints of the app's quran screens.
package backend;

final class QuranApi {

    private QuranApi() {
    }

    static void register(Backend backend) {
    }
}
