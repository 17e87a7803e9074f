/*
 * Holds one article's fields as nullable, mutable properties, each defaulting to null.
 */
package com.daldenia.app.maintab.model

import model.PosModel

/**
 * Data-class equality compares all thirteen properties, so two articles with the same id but
 * different counts are unequal.
 */
data class MainPortalArticle(
    var id: Int? = null,
    var cover_path: String? = null,
    var cover_path_height: Int? = null,
    var cover_path_width: Int? = null,
    var good_num: Int? = null,
    var good_num_desc: String? = null,
    var object_id: Int? = null,
    var picture_url: String? = null,
    var publish_time: Long? = null,
    var read_num: Int? = null,
    var read_num_desc: String? = null,
    var title: String? = null,
    var title_text: String? = null
) : PosModel
