/*
 * Empty POS response model with no fields, marked PosModel and Serializable.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class OrderListIndexResponse implements PosModel, Serializable {
}
