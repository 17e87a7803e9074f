/*
 * Shows a nullable DemoItem list in a RecyclerView, inflating one app_ui_demo_item row per entry
 * and giving each holder the same click callback.
 */
package com.daldenia.component.lkui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import demo.DemoItem

import com.daldenia.component.lkui.R
import com.daldenia.component.lkui.holder.AppUiDemoItemViewHolder

class AppUiDemoAdapter(var items: List<DemoItem>? = null, var clickCallback: (String?, Int) -> Unit) :
    RecyclerView.Adapter<AppUiDemoItemViewHolder>() {

    override fun onBindViewHolder(holder: AppUiDemoItemViewHolder, position: Int) {
        holder.bind(items?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppUiDemoItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.app_ui_demo_item, parent, false)
        return AppUiDemoItemViewHolder(view, clickCallback)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so RecyclerView asks for no positions and the
        // items?.get in onBindViewHolder is not reached.
        return items?.size ?: 0
    }
}
