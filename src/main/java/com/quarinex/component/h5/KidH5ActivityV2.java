package com.quarinex.component.h5;

/**
 * The second H5 host the titled page recognises (same behaviour as {@link KidH5Activity}).
 */
public class KidH5ActivityV2 extends KidH5Activity {
}
