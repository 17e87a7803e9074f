package com.daldenia.component.util.image;

/**
 * How large an image is loaded: a thumbnail, a list picture, the screen's width, or as it is.
 */
public enum AppImageSize {
    SMALL(200),
    MIDDLE(480),
    SCREEN(-1),
    ORIGINAL(0);

    /** Pixels of the longer side; -1 the screen's width, 0 the original size. */
    public final int pixels;

    AppImageSize(int pixels) {
        this.pixels = pixels;
    }
}
