/*
 * Carries no data; its class alone distinguishes it among PosModel objects.
 */
package com.quarinex.pos.event;

import model.PosModel;

public class ReInitEvent implements PosModel {
}
