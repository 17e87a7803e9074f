/*
 * Data class holding four nullable strings, with generated equality and copy.
 */
package com.quarinex.pos.model

import model.PosModel

data class PosGetCryptInfoModel(
    var code: String?,
    var message: String?,
    var crptVersion: String?,
    var secretkey: String?
) : PosModel
