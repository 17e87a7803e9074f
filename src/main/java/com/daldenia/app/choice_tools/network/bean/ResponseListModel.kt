/*
 * Response wrapper whose optional result carries the flat list payload.
 */
package com.daldenia.app.choice_tools.network.bean

import model.PosModel

data class ResponseListModel(
    var result: ResultList? = null
) : PosModel
