package tracking;

/**
 * Gives the tracker the current user id ("" when none).
 */
public interface UserIdProvider {
    String getUserId();
}
