package api;

/** Marker for a whole web API answer (status, message, result). */
public interface ApiResponse {
}
