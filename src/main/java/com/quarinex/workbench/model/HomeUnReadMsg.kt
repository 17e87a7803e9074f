/*
 * Holds unread-message text that parseMsgContent turns into a content object.
 */
package com.quarinex.workbench.model

import com.alibaba.fastjson.JSON

import model.PosModel

data class HomeUnReadMsg(val content: String? = null, val msgContent: String? = null) : PosModel {
    /**
     * Parses content when it is not blank, or else msgContent. If both are null or blank, or
     * parsing throws, it returns an empty HomeUnReadMsgContent.
     */
    fun parseMsgContent(): HomeUnReadMsgContent {
        return try {
            if (!content.isNullOrBlank()) {
                return JSON.parseObject(content, HomeUnReadMsgContent::class.java)
            } else if (!msgContent.isNullOrBlank()) {
                return JSON.parseObject(
                    msgContent, HomeUnReadMsgContent::class.java
                )
            } else {
                return HomeUnReadMsgContent()
            }
        } catch (e: Exception) {
            return HomeUnReadMsgContent()
        }
    }
}
