/*
 * Shows workbench cards in a RecyclerView, one card per type. The cards are stored in a
 * SparseArray keyed by type, so positions follow ascending type order and each key doubles as the
 * view type. replaceModels loads a batch and updateModel merges one card; both wipe the array
 * first when isRefresh is set. onCreateViewHolder maps each type to its layout and holder, and
 * onBindViewHolder passes the card at that position to the holder's setData.
 */
package com.quarinex.workbench.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.workbench.model.StoreNameModel
import com.quarinex.workbench.R
import com.quarinex.workbench.model.WorkBenchCardModel
import com.quarinex.workbench.viewholder.WorkBenchBannerViewHolder
import com.quarinex.workbench.viewholder.WorkBenchBelongStoreViewHolder
import com.quarinex.workbench.viewholder.WorkBenchEntranceViewHolder
import com.quarinex.workbench.viewholder.WorkBenchNoticeViewHolder
import com.quarinex.workbench.viewholder.WorkBenchTargetBoardViewHolder
import com.quarinex.workbench.viewholder.WorkBenchTaskViewHolder
import com.quarinex.workbench.viewholder.WorkBenchToolsViewHolder

class WorkBenchAdapter(
    private val inflater: LayoutInflater,
    var fragmentManager: FragmentManager,
    var appTabCodes: String?,
    var refreshBelongStore: () -> Unit
) : RecyclerView.Adapter<WorkBenchAdapter.RKCardViewHolder?>() {

    /**
     * While true, the next replaceModels or updateModel call drops all stored cards first;
     * clearIfRefresh then resets it to false.
     */
    var isRefresh: Boolean = true

    /**
     * Read only when a type-15 holder is created, so a later value does not reach task holders
     * that already exist.
     */
    private var taskIndex = 0

    /**
     * SparseArray keeps its keys sorted, so keys 8, 10 and 13 sit at positions 0, 1 and 2.
     */
    private val models = SparseArray<WorkBenchCardModel?>()

    fun updateModel(model: WorkBenchCardModel) {
        synchronized(models) {
            // Single updates are ignored until some card has been stored.
            if (models.size() < 1) {
                return
            }
            // Captured before clearIfRefresh resets the flag, so the refresh case still reaches
            // notifyDataSetChanged.
            val wasRefresh = isRefresh
            clearIfRefresh()
            // Negative when the type is new; adding type 9 to keys 8, 10 and 13 gives a newIndex
            // of 1 and an insert at that position.
            val indexOfKey = models.indexOfKey(model.type)
            models.put(model.type, model)
            val newIndex = models.indexOfKey(model.type)
            when {
                wasRefresh -> {
                    notifyDataSetChanged()
                }
                indexOfKey < 0 -> {
                    notifyItemInserted(newIndex)
                }
                else -> {
                    notifyItemChanged(indexOfKey)
                }
            }
        }
    }

    /**
     * 更新归属门店信息
     */
    fun updateBelongStoreName(storeName: String): Int {
        // Updates the type-8 card in place and returns its position for the caller to refresh, or
        // -1 if that card is absent; nothing is notified here.
        val model = models[8]
        return if (model is StoreNameModel) {
            model.belongStoreName = storeName
            // 拿归属门店的 index
            models.indexOfKey(8)
        } else {
            -1
        }
    }


    private fun clearIfRefresh() {
        synchronized(isRefresh) {
            if (isRefresh) {
                models.clear()
                isRefresh = false
            }
        }
    }

    /**
     * Uses the same index as getItemViewType's keyAt, so the bound model matches the holder
     * created for its type.
     */
    override fun onBindViewHolder(holder: RKCardViewHolder, position: Int) {
        holder.setData(models.valueAt(position))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RKCardViewHolder {
        return when (viewType) {
            8 -> {
                // 归属门店
                val belongView = inflater.inflate(R.layout.work_bench_belong_store, viewGroup, false)
                WorkBenchBelongStoreViewHolder(belongView, refreshBelongStore)
            }
            9 -> {
                // 经营看板
                val overView = inflater.inflate(R.layout.work_bench_target_board, viewGroup, false)
                WorkBenchTargetBoardViewHolder(overView)
            }
            10 -> {
                // 快速入口
                val entranceView = inflater.inflate(R.layout.work_bench_entrance, viewGroup, false)
                WorkBenchEntranceViewHolder(entranceView,appTabCodes)
            }
            11 -> {
                // 广告
                val bannerView = inflater.inflate(R.layout.work_bench_banner_item, viewGroup, false)
                WorkBenchBannerViewHolder(bannerView)
            }
            12 -> {
                // 站内信
                val noticeView = inflater.inflate(R.layout.work_bench_notice, viewGroup, false)
                WorkBenchNoticeViewHolder(noticeView)
            }
            13 -> {
                // 快捷工具
                val toolsView = inflater.inflate(R.layout.work_bench_tools, viewGroup, false)
                WorkBenchToolsViewHolder(toolsView,appTabCodes)
            }
            15 -> {
                // 任务tab
                val taskView = inflater.inflate(R.layout.work_bench_task_fragment, viewGroup, false)
                WorkBenchTaskViewHolder(taskView, taskIndex, fragmentManager)
            }
            else -> {
                // Types outside 8 to 13 and 15 fall back to a banner holder.
                WorkBenchBannerViewHolder(inflater.inflate(R.layout.work_bench_banner_item, viewGroup, false))
            }
        }
    }

    override fun getItemCount(): Int {
        return models.size()
    }

    override fun getItemViewType(position: Int): Int {
        return models.keyAt(position)
    }

    /**
     * Adds or overwrites cards by type; unless a refresh is pending, stored types missing from
     * modes are kept.
     */
    fun replaceModels(modes: SparseArray<WorkBenchCardModel>,taskIndex:Int) {
        synchronized(models) {
            clearIfRefresh()
            for (i in 0 until modes.size()) {
                models.put(modes.keyAt(i), modes.valueAt(i))
            }
            this.taskIndex = taskIndex
            notifyDataSetChanged()
        }
    }


    abstract class RKCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun setData(model: WorkBenchCardModel?)
    }
}
