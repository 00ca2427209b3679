/*
 * Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: the members
 * the app calls, handing the work to OkHttp. Callbacks come on the main thread; cancelled calls
 * report nothing.
 */
package com.tsy.sdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.GsonResponseHandler;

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
 * Each builder collects a URL and a tag, then queues an OkHttp call carrying that tag, which
 * cancel() matches. Every result goes through post(), which runs it on the main looper only if the
 * call has not been cancelled. A GET with a 2xx code passes the body to the handler's parse and
 * then to onSuccess; any other code, or a parse error, goes to onFailure. A download writes the
 * body to filePath and reports onStart, then progress for each chunk when the length is known,
 * then onFinish.
 */
public class MyOkHttp {

    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    public GetBuilder get() {
        return new GetBuilder();
    }

    public DownloadBuilder download() {
        return new DownloadBuilder();
    }

    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private Call newCall(String url, Object tag) {
        return client.newCall(new Request.Builder().url(url).tag(tag).build());
    }

    private void post(final Call call, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }

    public class GetBuilder {
        private String url;
        private Object tag;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void enqueue(final GsonResponseHandler handler) {
            final Call call;
            try {
                call = newCall(url, tag);
            } catch (IllegalArgumentException e) {
                handler.onFailure(0, e.getMessage());
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, final IOException e) {
                    post(call, new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(0, e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call c, Response response) throws IOException {
                    final int code = response.code();
                    final String body = response.body().string();
                    post(call, new Runnable() {
                        @Override
                        public void run() {
                            if (code < 200 || code >= 300) {
                                handler.onFailure(code, body);
                                return;
                            }
                            Object parsed;
                            try {
                                parsed = handler.parse(body);
                            } catch (RuntimeException e) {
                                handler.onFailure(code, "fail parse jsonobject, body=" + body);
                                return;
                            }
                            handler.onSuccess(code, parsed);
                        }
                    });
                }
            });
        }
    }

    public class DownloadBuilder {
        private String url;
        private String filePath;
        private Object tag;

        public DownloadBuilder url(String url) {
            this.url = url;
            return this;
        }

        public DownloadBuilder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public DownloadBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void enqueue(final DownloadResponseHandler handler) {
            final Call call;
            try {
                call = newCall(url, tag);
            } catch (IllegalArgumentException e) {
                handler.onFailure(e.getMessage());
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, final IOException e) {
                    post(call, new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("download failed: " + response.code());
                        }
                        final long total = response.body().contentLength();
                        post(call, new Runnable() {
                            @Override
                            public void run() {
                                handler.onStart(total);
                            }
                        });
                        final File file = new File(filePath);
                        file.getParentFile().mkdirs();
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            final long current = done;
                            if (total > 0) {
                                post(call, new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.onProgress(current, total);
                                    }
                                });
                            }
                        }
                        out.close();
                        post(call, new Runnable() {
                            @Override
                            public void run() {
                                handler.onFinish(file);
                            }
                        });
                    } catch (final IOException e) {
                        post(call, new Runnable() {
                            @Override
                            public void run() {
                                handler.onFailure(e.getMessage());
                            }
                        });
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
