/*
 * Immutable PosModel of four strings, each defaulting to empty when omitted.
 */
package com.quarinex.pos.model

import model.PosModel

data class CheckPettyCashParam(
    val _platform_num: String = "",
    val deptCode: String = "",// 门店编号
    val terminal: String = "",// 收银机编号
    val empCode: String = ""// 用户工号


) : PosModel
