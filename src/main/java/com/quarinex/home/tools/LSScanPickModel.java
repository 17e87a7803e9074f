package com.quarinex.home.tools;

import model.PosModel;

/**
 * The answer of a scanned pick-up code (HomeApi.postScanPick). HomeApi declares no field of it; the page that reads it is not in this source.
 */
public class LSScanPickModel implements PosModel {
}
