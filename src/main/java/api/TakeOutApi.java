package api;

/**
 * The take-out service; the launch-config task creates it but calls none of its endpoints.
 */
public interface TakeOutApi {
}
