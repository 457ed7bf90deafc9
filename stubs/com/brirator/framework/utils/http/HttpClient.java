// Stand-in for the host framework's HttpClient: a real HTTP POST off the UI thread, answered on it.
// A time-out answers 408, any other failure to connect answers 0.
package com.brirator.framework.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    public interface HttpCallback {
        void onRequestFinish(HttpResponse response);
    }

    public void postAsync(final String url, final String body, final HttpCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final HttpResponse response = post(url, body);
            handler.post(() -> callback.onRequestFinish(response));
        }).start();
    }

    private static HttpResponse post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(bytes);
                }
            }
            return new HttpResponse(code, bytes.toString(StandardCharsets.UTF_8.name()));
        } catch (SocketTimeoutException e) {
            return new HttpResponse(408, "");
        } catch (Exception e) {
            return new HttpResponse(0, String.valueOf(e));
        }
    }
}
