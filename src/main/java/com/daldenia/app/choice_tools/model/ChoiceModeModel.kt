/*
 * Observable list item pairing a mode id with its display name; getBean and create both just call
 * the constructor, so equal arguments give equal data objects.
 */
package com.daldenia.app.choice_tools.model

import androidx.databinding.BaseObservable
import itemmodel.ItemModel

data class ChoiceModeModel(
        //模式Id
        val id: Int,

        //类型名字
        val name: String
) : BaseObservable(), ItemModel {

    companion object {
        @JvmStatic
        fun getBean(id: Int, name: String): ChoiceModeModel {
            return create(id, name)
        }

        @JvmStatic
        fun create(id: Int, name: String): ChoiceModeModel {
            return ChoiceModeModel(id,name)
        }
    }
}
