package com.quarinex.component.util;

/**
 * An image a page asks to save together with its QR code (saveImagesWithQr).
 */
public class ImageBarBean {
}
