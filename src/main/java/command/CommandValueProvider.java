package command;

/**
 * Looks a route command up: the class it opens, or null.
 */
public interface CommandValueProvider {
    Class kwFindValueByCmd(String cmd);
}
