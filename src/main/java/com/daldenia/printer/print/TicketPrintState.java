package com.daldenia.printer.print;

/**
 * Stages of one ticket's print shown on the ticket list.
 */
public enum TicketPrintState {
    WAITTING, START, PRINTTING, FINISH
}
