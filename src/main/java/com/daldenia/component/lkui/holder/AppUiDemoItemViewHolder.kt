/*
 * Shows one DemoItem's title and, on tap, passes the last bound title and type to the callback.
 */
package com.daldenia.component.lkui.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import demo.DemoItem

import com.daldenia.component.lkui.R

class AppUiDemoItemViewHolder(var view: View, var clickCallback: (String?, Int) -> Unit) :
    RecyclerView.ViewHolder(view) {
    private var title: String? = null
    private var type = 1
    private val nameView: TextView = view.findViewById(R.id.tv_name)

    init {
        view.setOnClickListener {
            clickCallback(title, type)
        }
    }

    fun bind(item: DemoItem?) {
        title = item?.title
        // A null item or type falls back to 1, the same default used before any bind.
        type = item?.type?:1
        nameView.text = item?.title
    }
}
