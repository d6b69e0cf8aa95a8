package util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AppUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs the url off the UI thread and hands the body, or null on a failure or a non-2xx reply,
     * to the callback on the UI thread.
     */
    public static void fetchAsync(String url, StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    body = response.body().string();
                }
            } catch (IOException e) {
                Log.w("AppUtils", "GET " + url + " failed", e);
            }
            String result = body;
            main.post(() -> callback.onResult(result));
        }).start();
    }
}
