package model;

/** Marker for the location beans. */
public interface LocationModel {
}
