/*
 * Shows workbench cards as a RecyclerView list. The cards sit in a SparseArray keyed by card type,
 * so items come out in ascending key order and each key is also the view type. replaceModels loads
 * a whole set of cards and records the page index for task holders. updateModel and removeModel
 * then change single cards and send matching item notifications. The public isRefresh flag starts
 * true; while it is set, the next of these three methods clears the old cards first.
 * onCreateViewHolder maps each type to a layout and holder, and onBindViewHolder hands the card at
 * each position to its holder.
 */
package com.daldenia.app.maintab.ui.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.router.Router
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.WorkBenchCardModel
import com.quarinex.workbench.viewholder.WorkBenchBannerViewHolder
import com.quarinex.workbench.viewholder.WorkBenchBelongStoreViewHolder
import com.quarinex.workbench.viewholder.WorkBenchEntranceViewHolder
import com.quarinex.workbench.viewholder.WorkBenchNoticeViewHolderV2
import com.quarinex.workbench.viewholder.WorkBenchTaskViewHolder
import com.quarinex.workbench.viewholder.WorkBenchToolsViewHolder
import com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder
import app.workbench.model.StoreNameModel

/**
 * Workbench cards keyed by card type; the view type of each item is its key.
 */
class DRWorkBenchAdapter(
    private val inflater: LayoutInflater,
    var fragmentManager: FragmentManager,
    var appTabCodes: String?,
    var refreshBelongStore: () -> Unit
) : RecyclerView.Adapter<WorkBenchAdapter.RKCardViewHolder>() {
    /**
     * SparseArray keeps its keys sorted, so an item's position is the rank of its key; for
     * example, keys 8, 10 and 13 sit at positions 0, 1 and 2.
     */
    private val models = SparseArray<WorkBenchCardModel>()
    /**
     * Set only by replaceModels and read only when a type-15 holder is created.
     */
    private var pageIndex: Int = 0
    var isRefresh: Boolean = true


    private fun openMessageBox(view: View) {
        Router.getInstance().build("biimmsgbox").navigation(view.context)
    }

    // Drops the old cards once, when the first data after a refresh arrives.
    private fun clearModelsOnce() {
        synchronized(isRefresh) {
            if (isRefresh) {
                models.clear()
                isRefresh = false
            }
        }
    }

    fun updateModel(model: WorkBenchCardModel) {
        synchronized(models) {
            // Single-card updates are ignored while the list is empty, so cards must first arrive
            // through replaceModels.
            if (models.size() < 1) {
                return
            }
            // Captured before clearModelsOnce resets the flag, so the first update after a refresh
            // redraws the whole list instead of sending one item notification.
            val wasRefresh = isRefresh
            clearModelsOnce()
            // A negative result means the type is new; indexEnd is then its sorted slot, e.g. keys
            // 8 and 13 plus a new 10 gives indexEnd 1 and notifyItemInserted(1).
            val indexBeg = models.indexOfKey(model.type)
            models.put(model.type, model)
            val indexEnd = models.indexOfKey(model.type)
            if (wasRefresh) {
                notifyDataSetChanged()
            } else if (indexBeg < 0) {
                notifyItemInserted(indexEnd)
            } else {
                notifyItemChanged(indexBeg)
            }
        }
    }

    fun updateBelongStoreName(storeName: String): Int {
        // Key 8 holds the belong-store card. The method does not notify; it returns that card's
        // position so the caller can, or -1 if the card is absent or not a StoreNameModel.
        val storeNameModel = models[8]
        if (storeNameModel is StoreNameModel) {
            storeNameModel.belongStoreName = storeName
            return models.indexOfKey(8)
        }
        return -1
    }

    override fun onBindViewHolder(holder: WorkBenchAdapter.RKCardViewHolder, position: Int) {
        holder.setData(models.valueAt(position))
    }

    override fun getItemCount(): Int {
        return models.size()
    }

    override fun getItemViewType(position: Int): Int {
        return models.keyAt(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WorkBenchAdapter.RKCardViewHolder {
        val holder: WorkBenchAdapter.RKCardViewHolder
        when (viewType) {
            8 -> {
                val view = inflater.inflate(R.layout.work_bench_belong_store, parent, false)
                holder = WorkBenchBelongStoreViewHolder(view, refreshBelongStore)
            }

            10 -> {
                val view = inflater.inflate(R.layout.work_bench_entrance, parent, false)
                holder = WorkBenchEntranceViewHolder(view, appTabCodes)
            }
            // Types 11 and 12 return at once instead of assigning holder.
            11 -> {
                val view = inflater.inflate(R.layout.work_bench_banner_item, parent, false)
                return WorkBenchBannerViewHolder(view)
            }

            12 -> {
                val view = inflater.inflate(R.layout.work_bench_notice_v2, parent, false)
                // Tapping the notice card opens the message box route.
                return WorkBenchNoticeViewHolderV2(view, View.OnClickListener {
                    openMessageBox(it)
                })
            }

            13 -> {
                val view = inflater.inflate(R.layout.work_bench_tools, parent, false)
                holder = WorkBenchToolsViewHolder(view, appTabCodes)
            }
            15 -> {
                val view = inflater.inflate(R.layout.work_bench_task_fragment, parent, false)
                // The holder gets the pageIndex value current at creation, so later replaceModels
                // calls do not reach holders that already exist.
                holder = WorkBenchTaskViewHolder(view, pageIndex, fragmentManager)
            }
            16 -> {
                // This layout comes from the app module's own resources and is cast to ViewGroup
                // for DRWorkBenchTaskViewHolder.
                val view = inflater.inflate(com.daldenia.app.maintab.R.layout.dr_work_bench_task_layout, parent, false) as ViewGroup
                holder = DRWorkBenchTaskViewHolder(view)
            }
            else -> {
                // Unknown types get a banner holder on the banner item layout.
                val view = inflater.inflate(R.layout.work_bench_banner_item, parent, false)
                holder = WorkBenchBannerViewHolder(view)
            }
        }
        return holder
    }


    override fun onViewAttachedToWindow(holder: WorkBenchAdapter.RKCardViewHolder) {
        if (holder is WorkBenchTaskViewHolder) {
        }
        super.onViewAttachedToWindow(holder)
    }

    fun removeModel(model: WorkBenchCardModel) {
        synchronized(models) {
            if (models.size() < 1) {
                return
            }
            val wasRefresh = isRefresh
            clearModelsOnce()
            if (wasRefresh) {
                notifyDataSetChanged()
            }
            // After a refresh clear the list is empty, so this lookup finds nothing and only the
            // full redraw above takes effect.
            val index = models.indexOfKey(model.type)
            if (index >= 0) {
                models.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    fun replaceModels(modes: SparseArray<WorkBenchCardModel>, pageIndex: Int) {
        synchronized(models) {
            clearModelsOnce()
            for (i in 0 until modes.size()) {
                // put overwrites cards with matching keys; if no refresh clear ran first, keys
                // that are missing from modes stay in the list.
                models.put(modes.keyAt(i), modes.valueAt(i))
            }
            this.pageIndex = pageIndex
            notifyDataSetChanged()
        }
    }
}
