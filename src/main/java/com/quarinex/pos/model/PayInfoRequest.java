/*
 * Serializable PosModel with no fields or methods, so its instances are empty.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PayInfoRequest implements PosModel, Serializable {
}
