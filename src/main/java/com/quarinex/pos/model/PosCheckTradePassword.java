package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosCheckTradePassword implements PosModel, Serializable {
}
