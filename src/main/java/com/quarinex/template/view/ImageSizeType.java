package com.quarinex.template.view;

/**
 * The image size a CMS view asks its listener to load.
 */
public enum ImageSizeType {
    SMALL, MIDDLE, LARGE, HORIZONTAL_LARGE
}
