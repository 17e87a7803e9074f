package com.quarinex.workbench.model

import model.PosModel

/**
 * 工作台 tab 数量接口 model
 * */
data class WorkBenchTabCountModel(
    //科目ID
    var categoryId: String? = null,

    //待办描述
    var waitDesc : String? = null,

    //tab 显示顺序
    var showIndex : String? = null,

    //待办数量
    var count : String? = null,

) : PosModel
