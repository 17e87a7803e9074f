/*
 * Holds the ticket print model from the order print query, which may be null.
 */
package com.quarinex.shell.network.h5handler

import com.daldenia.printer.model.TicketPrintModel

import model.PosModel

data class TangShiOrderResult(
    var result: TicketPrintModel?
) : PosModel
