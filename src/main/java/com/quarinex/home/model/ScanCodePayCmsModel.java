package com.quarinex.home.model;

import model.PosModel;

/**
 * The scan-to-pay CMS configuration (HomeApi.fetchScanCodePayCms). HomeApi declares no field of it; the page that reads it is not in this source.
 */
public class ScanCodePayCmsModel implements PosModel {
}
