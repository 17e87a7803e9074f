package api;

/** Marker for beans read from a web API answer. */
public interface ApiModel {
}
