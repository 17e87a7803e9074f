package com.quarinex.pos.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The divider row above the pay types; it shows no data.
 */
class CashierPayTypeTopLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
