package rxhttp.wrapper.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Stand-in for RxHttp's GsonUtil, written from this app's calls. getObject answers null when the
 * text is empty or does not map to the type, so the parsers report "数据解析异常".
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T getObject(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
