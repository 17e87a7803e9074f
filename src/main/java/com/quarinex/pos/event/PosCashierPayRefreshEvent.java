/*
 * Carries no data; its class alone distinguishes it, and it is Serializable.
 */
package com.quarinex.pos.event;

import java.io.Serializable;

import model.PosModel;

public class PosCashierPayRefreshEvent implements PosModel, Serializable {
}
