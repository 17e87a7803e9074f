package ccsapi;

/**
 * The shell's CCS (dynamic configuration) manager as the network layer uses it: it may send a
 * request URL to another host or path by the configuration it holds.
 */
public interface CcsManager {

    /**
     * Returns the URL to request instead of url; url itself when no rule applies.
     */
    String rewriteUrl(String url);
}
