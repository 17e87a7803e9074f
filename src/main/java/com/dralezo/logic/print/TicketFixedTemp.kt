/*
 * Describes a fixed ticket template as a PrintModel. It holds a ticket type tag, an optional cut
 * line, a header, body rows, payment entries, other info, an invoice, and top and footer string
 * lists, all of them optional.
 */
package com.dralezo.logic.print

import printing.PrintModel

data class TicketFixedTemp(
    var saleTag:Int = TICKET_TYPE_SALE,//小票类型
    //1=销退单 0=销售单 -1000 = 第三方订单
    var cutLine: CutLine? = null,
    var topPiclist: MutableList<String>? = null,
    var header: Header? = null,

    var body: MutableList<Body>? = null,

    var payInfo: MutableList<PayInfo>? = null,

    var other: Other? = null,

    var invoice: Invoice? = null,
    var footerPiclist: MutableList<String>? = null,
    ): PrintModel{
    /**
     * saleTag is meant to hold one of these values and defaults to TICKET_TYPE_SALE.
     */
    companion object{
        const val TICKET_TYPE_SALE = 0//销售小票
        const val TICKET_TYPE_SALE_RETURN = 1//销退小票
        const val TICKET_TYPE_THIRD_ORDER = -1000//第三方订单
    }
}
