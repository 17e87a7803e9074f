package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class ReturnTryRefundModel implements PosModel, Serializable {
}
