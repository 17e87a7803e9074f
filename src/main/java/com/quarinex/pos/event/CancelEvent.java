package com.quarinex.pos.event;

import events.PosModel;

/**
 * Carries no data; receiving the event is the whole signal.
 */
public class CancelEvent implements PosModel {
}
