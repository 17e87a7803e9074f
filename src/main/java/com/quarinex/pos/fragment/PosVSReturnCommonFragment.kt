/*
 * Abstract base for return-flow list fragments. Subclasses answer which dialogs and actions apply
 * and supply their own reload. The base switches off refresh and load-more once the view exists,
 * and offers an id-to-view cache that is emptied when the view is destroyed.
 */
package com.quarinex.pos.fragment

import android.os.Bundle
import android.view.View
import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact
import com.quarinex.common.base.refresh.BaseRecyclerRefreshFragment
import com.quarinex.common.base.refresh.BaseRecyclerRefreshPresenter

abstract class PosVSReturnCommonFragment<V : BaseRecyclerRefreshContact.View, P : BaseRecyclerRefreshPresenter<V, Model>, Model>() :
    BaseRecyclerRefreshFragment<V, P, Model>() {

    abstract fun isShowDiaoDan(): Boolean

    abstract fun isShowGuaDan(): Boolean

    abstract fun isShowSaleManDialog(): Boolean

    abstract fun isShowGiftDialog(): Boolean

    abstract fun reloadData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both gestures are turned off after the base setup runs, so the list never refreshes or
        // pages by itself.
        setEnableLoadMore(false)
        setEnableRefresh(false)
    }

    /**
     * 是否有数据
     */
    fun isDataIn(): Boolean {
        // True when the adapter holds at least one item.
        return recyclerAdapter.itemCount > 0
    }

    /******************视图逻辑处理*******************/
    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Memoizes lookups under the fragment root and returns null without caching when there is no
     * view or no match.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null && this.view != null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Cached views die with the hierarchy, so the cache is emptied here before a new view can be
     * created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

}
