package util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers for the generic page bases.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * The first type argument given to the nearest generic superclass of the object's class
     * (e.g. the view model class of a JPBaseActivityV2 subclass); Object when there is none.
     */
    public static Class<?> getGenericClass(Object object) {
        Class<?> clazz = object.getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > 0) {
                    Type first = args[0];
                    if (first instanceof Class) {
                        return (Class<?>) first;
                    }
                    if (first instanceof ParameterizedType) {
                        return (Class<?>) ((ParameterizedType) first).getRawType();
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }
}
