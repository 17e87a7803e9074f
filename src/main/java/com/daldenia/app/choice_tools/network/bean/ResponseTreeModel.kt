/*
 * Response wrapper whose optional result carries the tree node payload.
 */
package com.daldenia.app.choice_tools.network.bean

import model.PosModel

data class ResponseTreeModel(
    var result: Result? = null
) : PosModel
