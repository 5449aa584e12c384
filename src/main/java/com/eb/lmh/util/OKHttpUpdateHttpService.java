/*
 * Serves XUpdate's three needs: update-check requests whose body is returned as a string, an apk
 * download streamed to a file with throttled progress, and cancellation by url. One static
 * OkHttpClient is shared by every instance, so they all use the same connection pool and timeouts.
 * Each download is put in a url-keyed map before it is enqueued and removed on every way it can
 * finish, so cancelDownload only finds calls that are still running.
 */
package com.eb.lmh.util;

import android.support.annotation.NonNull;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * XUpdate's network access over OkHttp: GET/POST for update checks and the apk download with
 * progress. Callbacks come on OkHttp's threads; XUpdate moves them to the main thread.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * 20 s to connect and 30 s for each read; no limit is set for a whole call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Running downloads by url, for cancelDownload. */
    private final Map<String, Call> downloads = new ConcurrentHashMap<>();

    public OKHttpUpdateHttpService() {
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, final IUpdateHttpService.Callback callBack) {
        // HttpUrl.parse returns null for a malformed or non-http(s) url, and this is reported
        // through onError instead of being thrown.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Values pass through String.valueOf, so a null value is sent as "null"; the
                // builder percent-encodes names and values.
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        enqueueString(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, final IUpdateHttpService.Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                body.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a bad url; catching it lets
            // the callback receive the error.
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            callBack.onError(e);
            return;
        }
        enqueueString(request, callBack);
    }

    private void enqueueString(Request request, final IUpdateHttpService.Callback callBack) {
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the body on every path; a non-2xx status becomes an
                // IOException that carries the status code.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callBack.onError(new IOException("HTTP " + response.code()));
                        return;
                    }
                    callBack.onSuccess(body.string());
                } catch (IOException e) {
                    callBack.onError(e);
                }
            }
        });
    }

    @Override
    public void download(final String url, String path, String fileName, final DownloadCallback callback) {
        Request request;
        try {
            // A bad url throws IllegalArgumentException and a null url throws
            // NullPointerException; both go to onError before anything is started.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException | NullPointerException e) {
            callback.onError(e);
            return;
        }
        final File dir = new File(path);
        final File file = new File(dir, fileName);
        Call call = CLIENT.newCall(request);
        // A second download of the same url replaces the first in the map, so cancelDownload then
        // reaches only the later call.
        downloads.put(url, call);
        // onStart runs on the caller's thread before the request is enqueued, so it always comes
        // before any progress or result.
        callback.onStart();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                downloads.remove(url);
                callback.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // contentLength is -1 when the server sends no length; no progress is then
                    // reported, only the final onSuccess.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Progress is reported only when the whole percent changes.
                                // Example: with total 200000, the first report comes once done
                                // reaches 2000 (1%), giving about 101 reports at most; onProgress
                                // receives a fraction from 0 to 1 and the total.
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    callback.onProgress(done / (float) total, total);
                                }
                            }
                        }
                    }
                    downloads.remove(url);
                    callback.onSuccess(file);
                } catch (IOException e) {
                    downloads.remove(url);
                    // A partly written file is deleted on failure; a cancelled call also ends here
                    // or in onFailure with an IOException, so a cancel reaches onError too.
                    file.delete();
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public void cancelDownload(String url) {
        // Removing first means a call that has already finished, or an unknown url, leaves nothing
        // to cancel.
        Call call = downloads.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
