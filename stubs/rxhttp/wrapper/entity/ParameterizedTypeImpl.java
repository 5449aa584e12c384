package rxhttp.wrapper.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * Stand-in for RxHttp's ParameterizedTypeImpl, written from this app's calls.
 * get(raw, a) is raw&lt;a&gt;; with more arguments each one wraps the rest, so
 * get(BaseBean.class, List.class, T) is BaseBean&lt;List&lt;T&gt;&gt;.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Type rawType;
    private final Type[] actualTypeArguments;

    private ParameterizedTypeImpl(Type rawType, Type[] actualTypeArguments) {
        this.rawType = rawType;
        this.actualTypeArguments = actualTypeArguments;
    }

    public static ParameterizedTypeImpl get(Type rawType, Type... actualTypes) {
        if (actualTypes.length <= 1) {
            return new ParameterizedTypeImpl(rawType, actualTypes.clone());
        }
        Type inner = actualTypes[actualTypes.length - 1];
        for (int i = actualTypes.length - 2; i >= 0; i--) {
            inner = new ParameterizedTypeImpl(actualTypes[i], new Type[]{inner});
        }
        return new ParameterizedTypeImpl(rawType, new Type[]{inner});
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType other = (ParameterizedType) o;
        return rawType.equals(other.getRawType())
                && other.getOwnerType() == null
                && Arrays.equals(actualTypeArguments, other.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return rawType.hashCode() ^ Arrays.hashCode(actualTypeArguments);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name(rawType)).append('<');
        for (int i = 0; i < actualTypeArguments.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(name(actualTypeArguments[i]));
        }
        return sb.append('>').toString();
    }

    private static String name(Type type) {
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }
}
