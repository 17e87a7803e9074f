package setup;

/**
 * Start-up set-up of the main process. Nothing of it is in this source beyond its call, so it
 * has nothing to set up.
 */
public class SetupHelper {
    public static void init() {
    }
}
