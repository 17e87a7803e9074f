package com.quarinex.common.h5;

import com.quarinex.component.h5.KidH5Activity;

/**
 * The app's H5 screen, route "kwh5": the titled H5 page with the url of its extras.
 */
public class AppH5Activity extends KidH5Activity {
}
