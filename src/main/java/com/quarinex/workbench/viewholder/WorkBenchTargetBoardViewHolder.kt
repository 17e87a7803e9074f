/*
 * Binds type 9 cards to the board view by passing the FloorModel's data to it. No other card type
 * changes the view.
 */
package com.quarinex.workbench.viewholder

import android.view.View
import com.quarinex.cms4.view.Cms4View52001
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.WorkBenchCardModel
import app.workbench.model.FloorModel

class WorkBenchTargetBoardViewHolder(itemView: View) : WorkBenchAdapter.RKCardViewHolder(itemView) {

    private val context = itemView.context
    private val boardView = itemView.findViewById<Cms4View52001>(R.id.target_board_layout)

    override fun setData(data: WorkBenchCardModel?) {
        // The cast below relies on type 9 cards being FloorModel and throws ClassCastException
        // otherwise.
        if (data == null || data.type != 9) {
            return
        }
        val model = data as FloorModel
        // The second argument is always null here.
        boardView.setData(model.data, null)
    }
}
