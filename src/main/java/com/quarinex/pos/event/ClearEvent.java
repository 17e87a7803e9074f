package com.quarinex.pos.event;

import events.PosModel;

/**
 * Empty marker event; its type alone tells receivers what happened.
 */
public class ClearEvent implements PosModel {
}
