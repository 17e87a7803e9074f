/*
 * Describes what a media picker should offer. The Builder collects the media type, a multi-select
 * flag for each type and a maximum count, and build() copies them into an options object that has
 * no setters. Readers then derive their answers from these fields: isMultiSelect picks the flag
 * that matches the media type, and getMimeTypes turns the type into MIME patterns.
 */
package com.quarinex.album;

/** What the album offers: images, videos or both, single or multiple, at most maxCount. */
public class AlbumMediaOptions {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private final int mediaType;
    private final boolean imageMultiSelect;
    private final boolean videoMultiSelect;
    private final int maxCount;

    private AlbumMediaOptions(Builder builder) {
        this.mediaType = builder.mediaType;
        this.imageMultiSelect = builder.imageMultiSelect;
        this.videoMultiSelect = builder.videoMultiSelect;
        this.maxCount = builder.maxCount;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * For TYPE_ALL either flag is enough, so single images with multiple videos gives true. For
     * TYPE_IMAGE only the image flag counts and the video flag is ignored.
     */
    public boolean isMultiSelect() {
        switch (mediaType) {
            case TYPE_IMAGE:
                return imageMultiSelect;
            case TYPE_VIDEO:
                return videoMultiSelect;
            default:
                return imageMultiSelect || videoMultiSelect;
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Each call builds a new array, so a caller's changes do not reach later calls. Any type other
     * than image or video gets both patterns.
     */
    public String[] getMimeTypes() {
        switch (mediaType) {
            case TYPE_IMAGE:
                return new String[]{"image/*"};
            case TYPE_VIDEO:
                return new String[]{"video/*"};
            default:
                return new String[]{"image/*", "video/*"};
        }
    }

    public static class Builder {
        /**
         * With no setter called, the options offer all media, single select for both types, and at
         * most one item.
         */
        private int mediaType = TYPE_ALL;
        private boolean imageMultiSelect;
        private boolean videoMultiSelect;
        private int maxCount = 1;

        public Builder setMediaTypeImage() {
            mediaType = TYPE_IMAGE;
            return this;
        }

        public Builder setMediaTypeVideo() {
            mediaType = TYPE_VIDEO;
            return this;
        }

        public Builder setMediaTypeAll() {
            mediaType = TYPE_ALL;
            return this;
        }

        public Builder setImageMultiSelect(boolean multi) {
            imageMultiSelect = multi;
            return this;
        }

        public Builder setVideoMultiSelect(boolean multi) {
            videoMultiSelect = multi;
            return this;
        }

        /**
         * The count is stored as given, and zero or negative values are not rejected here.
         */
        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public AlbumMediaOptions build() {
            return new AlbumMediaOptions(this);
        }
    }
}
