package com.quarinex.common.model;

/**
 * Answer of the WiFi printer's print-lock request: successful when this device holds the lock.
 */
public class TicketPrinterEntity extends BaseDataEntity<Object> {
}
