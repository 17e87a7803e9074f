package com.quarinex.component.h5;

/**
 * What an H5 page is told about the device's position.
 */
public final class H5LocationModels {

    private H5LocationModels() {
    }

    /** The answer to the page's GPS request: latitude, longitude (as text) and address. */
    public static class GpsPosition {
        private String lat;
        private String lng;
        private String address;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
