// Stand-in for RxHttp, written from this app's calls (see the class comment).
package rxhttp.wrapper.param;

import com.eb.lmh.network.DataListParser;
import com.eb.lmh.network.DataParser;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.wrapper.parse.AbstractParser;

/**
 * Stand-in for RxHttp's generated RxHttp class, written from this app's calls. A request is built
 * with get / postForm / postJson plus headers and parameters, then sent over one shared OkHttp
 * client on Schedulers.io(). A non-2xx response is an error. asDataParser / asDataListParser parse
 * through the app's own DataParser / DataListParser (the real library generates these methods from
 * their @Parser names).
 */
public class RxHttp {

    /**
     * Every request goes through this one default OkHttpClient. The library instead sends through
     * the client given to RxHttp.init, with that client's interceptors and timeouts, and this stub
     * has no such hook.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private static final int GET = 0;
    private static final int FORM = 1;
    private static final int JSON_BODY = 2;

    private final int method;
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private String jsonParams;

    private RxHttp(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public static RxHttp get(String url) {
        return new RxHttp(GET, url);
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(FORM, url);
    }

    public static RxHttp postJson(String url) {
        return new RxHttp(JSON_BODY, url);
    }

    /** A null value leaves the header out (e.g. no token before login). */
    public RxHttp addHeader(String key, String value) {
        if (value != null) {
            headers.addUnsafeNonAscii(key, value);
        }
        return this;
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttp add(Map<?, ?> map) {
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                params.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return this;
    }

    public RxHttp addFile(String key, File file) {
        fileKeys.add(key);
        files.add(file);
        return this;
    }

    public RxHttp setJsonParams(String json) {
        jsonParams = json;
        return this;
    }

    public Observable<String> asString() {
        return asParser(new AbstractParser<String>(String.class) {
            @Override
            public String onParse(Response response) throws IOException {
                return getResult(response);
            }
        });
    }

    public <T> Observable<T> asDataParser(Class<T> type) {
        return asParser(new DataParser<T>(type));
    }

    public <T> Observable<List<T>> asDataListParser(Class<T> type) {
        return asParser(new DataListParser<T>(type));
    }

    private <T> Observable<T> asParser(AbstractParser<T> parser) {
        return Observable.<T>create(emitter -> {
            Call call = CLIENT.newCall(buildRequest());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                T result = parser.onParse(response);
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if (method == GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        builder.url(url);
        if (method == JSON_BODY) {
            String json = jsonParams != null ? jsonParams : new Gson().toJson(params);
            return builder.post(RequestBody.create(JSON, json)).build();
        }
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return builder.post(form.build()).build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            multipart.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(OCTET, file));
        }
        return builder.post(multipart.build()).build();
    }
}
