/*
 * Holds the flat list nodes of a response; the list may be null.
 */
package com.daldenia.app.choice_tools.network.bean

import com.daldenia.app.choice_tools.model.ListNodeModel
import model.PosModel

data class ResultList(
    var dataList: List<ListNodeModel>? = null
) : PosModel
