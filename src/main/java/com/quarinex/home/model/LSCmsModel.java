package com.quarinex.home.model;

import model.PosModel;

/**
 * A tools-home CMS page (HomeApi.fetchCmsData). HomeApi declares no field of it; the page that reads it is not in this source.
 */
public class LSCmsModel implements PosModel {
}
