package printing;

/**
 * Marker for the receipt template beans (the backend's fixed ticket template and its parts).
 */
public interface PrintModel {
}
