package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosCashierPaymentSaveResponse implements PosModel, Serializable {
}
