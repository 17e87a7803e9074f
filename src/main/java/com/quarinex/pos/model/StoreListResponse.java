/*
 * Empty response type that adds nothing beyond implementing PosModel and Serializable.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class StoreListResponse implements PosModel, Serializable {
}
