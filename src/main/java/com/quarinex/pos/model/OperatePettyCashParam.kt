package com.quarinex.pos.model

import model.PosModel

/**
 *description: 提交零钱盘点请求
 */
data class OperatePettyCashParam(
	val _platform_num: String? = null,
	val deptCode: String? = null,
	val deptName: String? = null,
	val empCode: String? = null,
	val empName: String? = null,
	val operateMoney: Int = 0, //零钱金额
	val operateType: Int = 1, //操作类型
	val terminal: String = "",
	val verifierEmpCode: String = "",
	val verifierEmpName: String = ""
) : PosModel
