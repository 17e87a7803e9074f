/*
 * Print request whose template code is read from the POS settings when it is built; billNumberList
 * starts empty.
 */
package com.quarinex.pos.model

import com.quarinex.pos.util.PosPrintHelper
import model.PosModel

class PosPrintPrepaidCardTextRequest : PosModel{

    val tempCode: String = PosPrintHelper.getPosSettingModel().withholdPickTemplateCode
    val overType: String = "0"
    val billNumberList: MutableList<String> = mutableListOf()
}
