/*
 * Holds the message text parsed by HomeUnReadMsg.
 */
package com.quarinex.workbench.model

import model.PosModel

data class HomeUnReadMsgContent(
    var msgContent: String? = null
) : PosModel
