// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), not served by any
// registry here: the entry point that hands out request builders and cancels running requests.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidNetworking {

    private static Context sContext;
    private static Parser.Factory sParserFactory;
    private static ExecutorService sExecutor;
    private static final List<ANRequest> sRunning = new ArrayList<>();

    private AndroidNetworking() {
    }

    /** Keeps the application context and starts the pool of network threads. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        executor();
    }

    /** The factory used for typed responses; string responses do not go through it. */
    public static void setParserFactory(Parser.Factory parserFactory) {
        sParserFactory = parserFactory;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    /**
     * Cancels every running request whose tag equals the given object. A request that was given
     * no tag is tagged with the builder that built it, so passing the builder cancels its request.
     * A cancelled request calls back neither onResponse nor onError.
     */
    public static void cancel(Object tag) {
        synchronized (sRunning) {
            for (ANRequest request : new ArrayList<>(sRunning)) {
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                    sRunning.remove(request);
                }
            }
        }
    }

    /** Called by ANRequest: runs the request on a network thread and tracks it until it ends. */
    public static void enqueue(final ANRequest request, final Runnable work) {
        synchronized (sRunning) {
            sRunning.add(request);
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } finally {
                    synchronized (sRunning) {
                        sRunning.remove(request);
                    }
                }
            }
        });
    }

    private static synchronized ExecutorService executor() {
        if (sExecutor == null) {
            sExecutor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "AndroidNetworking");
                t.setDaemon(true);
                return t;
            });
        }
        return sExecutor;
    }
}
