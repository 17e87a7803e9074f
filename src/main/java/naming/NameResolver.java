package naming;

/**
 * The bridge name of an H5 handler that does not list its codes itself: its class name.
 */
public final class NameResolver {

    private NameResolver() {
    }

    public static String resolve(Object handler) {
        return handler == null ? "" : handler.getClass().getName();
    }
}
