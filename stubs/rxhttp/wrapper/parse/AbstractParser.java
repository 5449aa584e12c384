package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.exception.ParseException;

/**
 * Stand-in for RxHttp's AbstractParser, written from this app's calls. mType is the type argument
 * given to an anonymous subclass (no-arg constructor) or the type passed in. getResult fails on a
 * non-2xx response and otherwise answers the body text.
 */
public abstract class AbstractParser<T> {

    protected Type mType;

    protected AbstractParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("Missing type parameter.");
        }
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    protected AbstractParser(Type type) {
        mType = type;
    }

    public abstract T onParse(Response response) throws IOException;

    protected String getResult(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            // For a non-2xx response the library throws HttpStatusCodeException, while this stub
            // throws ParseException.
            throw new ParseException("HTTP " + response.code() + " " + response.message());
        }
        return body == null ? "" : body.string();
    }
}
