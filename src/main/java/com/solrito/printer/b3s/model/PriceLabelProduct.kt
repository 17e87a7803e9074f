package com.solrito.printer.b3s.model

import model.PosModel

/**
 * 类描述：价格标签打印属性
 */
data class PriceLabelProduct(
    var type: Int? = 1,
    var name: String? = "",
    var barcode: String? = "", // 商品条码
    var qrCode: String? = "", // 二维码
    var storeName: String? = "", // 店铺名称
    var discount: String? = "", // 折扣信息
    var salePrice: String? = "", // 销售价
    var promotionPrice: String? = "", // 促销价
    var price1: String? = "",
    var price2: String? = "",
    var price3: String? = "",
    var measureUnit: String? = "", // 计量单位
    var fixedPrice: String? = "", // 产品固定价格
    var ingredients: String? = "", // 原料
    var otherList10: List<String>? = null
): PosModel
