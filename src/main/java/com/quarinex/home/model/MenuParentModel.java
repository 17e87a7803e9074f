package com.quarinex.home.model;

import model.PosModel;

/**
 * A tools menu group (HomeApi.fetchMenuList). HomeApi declares no field of it; the page that reads it is not in this source.
 */
public class MenuParentModel implements PosModel {
}
