// Part of the stand-in backend: endpoints of the app's ama screens.
package backend;

final class AmaApi {

    private AmaApi() {
    }

    static void register(Backend backend) {
    }
}
