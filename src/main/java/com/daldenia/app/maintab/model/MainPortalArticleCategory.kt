/*
 * Holds a category's id and name; a no-argument instance has id 0 and name null.
 */
package com.daldenia.app.maintab.model

import model.PosModel

data class MainPortalArticleCategory(
    var id: Int? = 0,
    var name: String? = null
) : PosModel
