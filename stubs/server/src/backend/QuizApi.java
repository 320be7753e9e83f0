// Part of the stand-in backend: endpoints of the app's quiz screens.
package backend;

final class QuizApi {

    private QuizApi() {
    }

    static void register(Backend backend) {
    }
}
