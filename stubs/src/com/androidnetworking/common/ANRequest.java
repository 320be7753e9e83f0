// Stand-in for Fast Android Networking (not served by any registry here): one HTTP request, made with
// java.net.HttpURLConnection on a network thread, its result delivered on the main thread.
//   GET    query parameters in the URL.
//   POST   query parameters in the URL, body parameters form-encoded in the body (empty when none).
//   upload multipart/form-data POST with the parameters and files as parts.
// A status >= 400 gives onError(ANError) with that code and the body; no response at all gives
// onError with errorDetail "connectionError" and code 0.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each of the three builders copies its parameter maps into a new request, and getAsString hands
 * the request to AndroidNetworking.enqueue, which runs open on a network thread. The result is
 * posted to the main looper and dropped there if the request was cancelled by then. This stub
 * offers only string responses, unlike the library, whose requests can also return JSON objects,
 * JSON arrays and parsed objects. The library's builders also take headers and a tag, which these
 * builders lack.
 */
public class ANRequest {

    private static final int GET = 0;
    private static final int POST = 1;
    private static final int MULTIPART = 2;

    private final int method;
    private final String url;
    private final Object tag;
    private final Map<String, String> queryParameters;
    private final Map<String, String> bodyParameters;
    private final Map<String, String> multipartParameters;
    private final Map<String, File> multipartFiles;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    private ANRequest(int method, String url, Object tag,
                      Map<String, String> queryParameters, Map<String, String> bodyParameters,
                      Map<String, String> multipartParameters, Map<String, File> multipartFiles) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.queryParameters = new LinkedHashMap<>(queryParameters);
        this.bodyParameters = new LinkedHashMap<>(bodyParameters);
        this.multipartParameters = new LinkedHashMap<>(multipartParameters);
        this.multipartFiles = new LinkedHashMap<>(multipartFiles);
    }

    public Object getTag() {
        return tag;
    }

    /** Stops the request; its listener is not called any more. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /** Sends the request in the background and hands the body to the listener on the main thread. */
    public void getAsString(final StringRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        AndroidNetworking.enqueue(this, new Runnable() {
            @Override
            public void run() {
                String body = null;
                ANError error = null;
                try {
                    HttpURLConnection c = open();
                    int status = c.getResponseCode();
                    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                    body = in == null ? "" : readAll(in);
                    c.disconnect();
                    if (status >= 400) {
                        error = new ANError(status, body);
                    }
                } catch (IOException | RuntimeException e) {
                    error = new ANError(e);
                }
                final String response = body;
                final ANError anError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        if (anError != null) {
                            listener.onError(anError);
                        } else {
                            listener.onResponse(response);
                        }
                    }
                });
            }
        });
    }

    private HttpURLConnection open() throws IOException {
        String fullUrl = url;
        if (!queryParameters.isEmpty()) {
            fullUrl += (url.contains("?") ? "&" : "?") + formEncode(queryParameters);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
        connection = c;
        if (method == GET) {
            c.setRequestMethod("GET");
            return c;
        }
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        byte[] payload;
        if (method == POST) {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            payload = formEncode(bodyParameters).getBytes(StandardCharsets.UTF_8);
        } else {
            String boundary = UUID.randomUUID().toString();
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            payload = multipartBody(boundary);
        }
        c.setFixedLengthStreamingMode(payload.length);
        OutputStream out = c.getOutputStream();
        try {
            out.write(payload);
        } finally {
            out.close();
        }
        return c;
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : multipartParameters.entrySet()) {
            write(out, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                    + "Content-Type: text/plain; charset=utf-8\r\n\r\n");
            write(out, e.getValue() == null ? "" : e.getValue());
            write(out, "\r\n");
        }
        for (Map.Entry<String, File> e : multipartFiles.entrySet()) {
            File file = e.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write(out, "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static String formEncode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /** Collects what the three builders share. The priority is kept but, with MEDIUM the only
     * level, changes nothing. */
    private abstract static class Builder {
        final String url;
        Priority priority = Priority.MEDIUM;
        final Map<String, String> queryParameters = new LinkedHashMap<>();
        final Map<String, String> bodyParameters = new LinkedHashMap<>();
        final Map<String, String> multipartParameters = new LinkedHashMap<>();
        final Map<String, File> multipartFiles = new LinkedHashMap<>();

        Builder(String url) {
            this.url = url;
        }

        ANRequest make(int method) {
            // The builder itself becomes the request's tag, since none of these builders has
            // setTag; in the library the tag is whatever setTag was given.
            return new ANRequest(method, url, this, queryParameters, bodyParameters,
                    multipartParameters, multipartFiles);
        }
    }

    public static class GetRequestBuilder extends Builder {

        public GetRequestBuilder(String url) {
            super(url);
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return make(GET);
        }
    }

    public static class PostRequestBuilder extends Builder {

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return make(POST);
        }
    }

    public static class MultiPartBuilder extends Builder {

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            multipartParameters.put(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            multipartFiles.put(key, file);
            return this;
        }

        public MultiPartBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return make(MULTIPART);
        }
    }
}
