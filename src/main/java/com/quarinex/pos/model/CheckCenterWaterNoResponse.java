/*
 * Declares nothing of its own beyond the PosModel and Serializable types.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class CheckCenterWaterNoResponse implements PosModel, Serializable {
}
