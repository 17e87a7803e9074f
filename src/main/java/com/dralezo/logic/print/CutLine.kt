package com.dralezo.logic.print

import printing.PrintModel

/**
 * 小票分割线打印样式
 */
data class CutLine(var title:String? =null):PrintModel
