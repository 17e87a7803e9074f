/*
 * Shows each card's selection mark, name, outer card code and two amounts in a RecyclerView. Row
 * taps go back to the activity through callback, and the adapter changes no state itself.
 */
package com.quarinex.pos.ui.card

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.pos.R
import com.quarinex.pos.model.CardListResponse
import money.MoneyFormatter

class PosStoreValueCardAdapter(cards: List<CardListResponse.CardInfo>, private val callback: (CardListResponse.CardInfo?) -> Unit) : RecyclerView.Adapter<PosStoreValueCardAdapter.PosStoreValueCardViewHolder>() {
    /**
     * A copy of the constructor list; the activity edits it through getList and must call
     * notifyDataSetChanged itself.
     */
    private val list = ArrayList<CardListResponse.CardInfo>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosStoreValueCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.pos_choice_card_item, parent, false)
        return PosStoreValueCardViewHolder(itemView, callback)
    }

    override fun onBindViewHolder(holder: PosStoreValueCardViewHolder, position: Int) {
        holder.setData(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun getList(): MutableList<CardListResponse.CardInfo> {
        return list
    }

    class PosStoreValueCardViewHolder(itemView: View, callback: (CardListResponse.CardInfo?) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val select: ImageView
        private val name: TextView
        private val card_no: TextView
        private val last: TextView
        private val use: TextView
        /**
         * Reset on every setData, so a tap reports whichever card the recycled row shows at that
         * moment; null only before the first bind.
         */
        private var cardInfo: CardListResponse.CardInfo? = null
        fun setData(model: CardListResponse.CardInfo) {
            cardInfo = model
            // The mark mirrors _select from the data, and taps here never toggle it.
            select.setSelected(model._select)
            name.setText(model.pkgName)
            // An empty outer card code is shown as "--".
            card_no.setText(if (TextUtils.isEmpty(model.outCardCode)) "--" else model.outCardCode)
            // Amounts are formatted with MoneyFormatter.formatCents.
            last.setText(MoneyFormatter.formatCents(model.surplusTotalAmount))
            use.setText(MoneyFormatter.formatCents(model.useTotalAmount))
        }

        init {
            select = itemView.findViewById(R.id.select)
            name = itemView.findViewById(R.id.name)
            card_no = itemView.findViewById(R.id.card_no)
            last = itemView.findViewById(R.id.last)
            use = itemView.findViewById(R.id.use)
            itemView.setOnClickListener(View.OnClickListener { view -> callback(cardInfo) })
        }
    }

    init {
        list.addAll(cards)
    }
}
