package cms;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What a CMS request answers with: subclassed anonymously ({@code new ApiObservable<T>() {}}) so
 * that T is known at run time; a String T gets the raw body, any other T the body parsed as JSON.
 */
public abstract class ApiObservable<T> {
    private final Type type;

    protected ApiObservable() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    public Type getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    public T parse(String body) {
        if (type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }
}
