/*
 * Downloads a URL with one shared OkHttp client into a file in the app cache directory, named
 * after the URL's last path segment. start runs at once on the caller's thread. The transfer runs
 * on OkHttp's thread, and finish or error is posted back to the main thread through a Handler.
 */
package com.example.mylibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到应用缓存目录，回调在主线程
 */
public class DownloadUtil {

    public interface Downloadcallback {
        void start();

        void finish(File file);

        void error(String error_msg);
    }

    private static final OkHttpClient client = new OkHttpClient();

    public static void downloadFile(Context context, String url, final Downloadcallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        String name = Uri.parse(url).getLastPathSegment();
        // For a path ending in app.zip the file is cacheDir/app.zip, and a URL with no last
        // segment gives the name download. A later download with the same name overwrites the
        // earlier file.
        final File file = new File(context.getCacheDir(), name == null ? "download" : name);
        callback.start();
        Request request;
        try {
            // OkHttp rejects malformed and non-http(s) URLs here. The error is then reported
            // synchronously, on the caller's thread, right after start.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.error(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stays null on success; any non-null value selects the error branch below.
                String error = null;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes an error carrying the status code, for example
                        // 404, and no file is written.
                        error = "下载失败：" + response.code();
                    } else {
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                    }
                } catch (IOException e) {
                    error = e.getMessage();
                } finally {
                    // Closing the response releases the connection whether the copy worked or
                    // failed.
                    response.close();
                }
                // Copied to a final local so that the posted Runnable can read it.
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            callback.finish(file);
                        } else {
                            callback.error(msg);
                        }
                    }
                });
            }
        });
    }
}
