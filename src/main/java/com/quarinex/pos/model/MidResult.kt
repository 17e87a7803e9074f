/*
 * Carries amount strings, a department code and SKU ID as PosModel.
 */
package com.quarinex.pos.model

import model.PosModel

data class MidResult(val amountVo: String, val amountVoNew: String = "", val dept_code: String, val skuId: String) :
	PosModel
