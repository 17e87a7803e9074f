/*
 * Holds an error code and an optional message.
 */
package com.quarinex.workbench.model

import model.PosModel

data class DRWxCodeResponseModel(val errcode: Int, val errmsg: String? = null) : PosModel
