package com.quarinex.pos.model

import model.PosModel

/**
 * 云收银订单Model
 */
data class PosOrderDetail(
    val bdealcode: String? = null,
    // 收银员名称
    val cashierName: String? = null,
    //收银员ID
    val cashierid: String? = null,
    //交易清单
    val deallist: List<Deallist>? = null,
    //交易数量
    val dealnum: Int? = 0,
    //生单时间
    val gentime: Int? = 0,
    //是否需要发票
    val invoiceFee: Int? = 0,
    val payInfo: List<Any>? = null,
    // 支付时间
    val paytime: Int? = 0,
    // 会员积分，单位分
    val scoreFee: Int? = 0,
    // 会员id
    val uid: String? = ""
) : PosModel
