package com.quarinex.template.v3.model.pagedata

import model.PosModel

/**
 * @description 页面分享信息
 *
 *
 */
data class CmsShareInfo(
    var channel: List<String>? = null,
    var desc: String? = null,
    var disable: Boolean? = null,//true则不可分享
    var imgUrl: String? = null,
    var link: String? = null,
    var title: String? = null,
) : PosModel
