/*
 * Gives the gift recycler view load callbacks that do nothing; its rows come from the rule
 * instead.
 */
package com.quarinex.pos.ui.returngift

import com.daldenia.component.ui.view.bbsview.AbsBBSRecyclerView

class PosGiftLoadListener:AbsBBSRecyclerView.OnLoadListener{
    override fun sendRequestData(refresh: Boolean, pageIndex: Int) {
    }

    override fun sendRequestLoadMoreData(currentPage: Int) {
    }
}
