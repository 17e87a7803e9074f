package com.quarinex.home.tools;

import model.PosModel;

/**
 * The answer of a ticket verification (HomeApi.postTicketVerify). HomeApi declares no field of it; the page that reads it is not in this source.
 */
public class LSTicketVerifyModel implements PosModel {
}
