package butler;

/**
 * The host app the assistant ("butler") service is set up with (ButlerBase.init).
 */
public interface ButlerHost {
}
