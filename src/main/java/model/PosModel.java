package model;

/**
 * Marker for the app's data beans (request and response models): the one PosModel, imported
 * elsewhere from other one-word packages.
 */
public interface PosModel {
}
