/*
 * Holds the tree nodes of a response; the list may be null.
 */
package com.daldenia.app.choice_tools.network.bean

import com.daldenia.app.choice_tools.model.TreeNodeModel
import model.PosModel

data class Result(
    var dataList: List<TreeNodeModel>? = null
) : PosModel
