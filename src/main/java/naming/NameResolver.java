package naming;

/**
 * The bridge name of an H5 handler that does not list its codes itself: the event code its class
 * name stands for, the class name without "AppH5" and "Handler", its first letter lower-case
 * (AppH5CopyTextHandler: "copyText").
 */
public final class NameResolver {

    private NameResolver() {
    }

    public static String resolve(Object handler) {
        if (handler == null) {
            return "";
        }
        String name = handler.getClass().getSimpleName().replaceFirst("^AppH5", "").replaceFirst("Handler$", "");
        return name.isEmpty() ? "" : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
