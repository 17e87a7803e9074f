package com.quarinex.template.v3.model.pagedata

import model.PosModel

/**
 * @description 页面基础信息
 *
 *
 */
data class CmsPageInfo(
    var backgroundColor: String? = null,
    var backgroundImage: String? = null,
    var share: CmsShareInfo? = null,
    var title: String? = null
) : PosModel
