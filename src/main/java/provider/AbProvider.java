package provider;

/**
 * A/B lookups: each takes the address the app is about to use and returns the one the A/B rules
 * put in its place (the same address when no rule applies).
 */
public interface AbProvider {

    /** A router address. */
    String getAbRequest(String abId);

    /** An H5 page address. */
    String getAbValue(String abid);

    /** A page-layout address. */
    String getAbMock(String mock);
}
