package com.quarinex.home.tools;

import model.PosModel;

/**
 * What an aggregate scan code resolves to (HomeApi.fetchScanAggregate). HomeApi declares no field of it; the page that reads it is not in this source.
 */
public class AppAggregateScanMode implements PosModel {
}
