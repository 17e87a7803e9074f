/*
 * Single-method contract for anything that can supply an image URL string.
 */
package app.image;

public interface ImageUrlProvider {

    String getImageUrl();
}
