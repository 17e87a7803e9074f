/*
 * Holds the task card: a container frame sized to the given height that hosts one
 * WorkBenchTaskDetailFragment. When setData receives a RefreshModel flagged for refresh, it clears
 * the flag and removes every detail fragment in one transaction. Two seconds later it calls
 * attachTaskFragment, which adds a new fragment only if none is found and the container is
 * attached to a window.
 */
package com.quarinex.workbench.viewholder

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.workbench.model.RefreshModel
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.fragment.WorkBenchTaskDetailFragment
import com.quarinex.workbench.model.WorkBenchCardModel

/**
 * 代办任务卡片
 */
class WorkBenchTaskViewHolder(itemView: View, height: Int, private val fragmentManager: FragmentManager) :
    WorkBenchAdapter.RKCardViewHolder(itemView) {

    val flTaskContainer = itemView.findViewById<FrameLayout>(R.id.fl_task_container)

    init {
        // A width of -1 is MATCH_PARENT, so only the height comes from the constructor.
        flTaskContainer.layoutParams = ConstraintLayout.LayoutParams(-1, height)
    }

    fun attachTaskFragment(){
        // The fragment is looked up rather than kept in a field, so rebinding the card never adds
        // a second detail fragment.
        val taskFragment = fragmentManager.fragments?.filterIsInstance<WorkBenchTaskDetailFragment>()?.getOrNull(0)
        if (taskFragment == null){
            //仅无attached的时候才需要进行新增
            if (flTaskContainer.isAttachedToWindow){
                fragmentManager.beginTransaction().add(flTaskContainer.id, WorkBenchTaskDetailFragment()).commitAllowingStateLoss()
            }
        }
    }

    override fun setData(model: WorkBenchCardModel?) {
        if (model is RefreshModel){
            if (model.isRefresh){
                // The flag is cleared first, so binding the same model again does not repeat the
                // removal and re-add.
                model.isRefresh = false
                //刷新
                val fragmentManager = fragmentManager
                fragmentManager.beginTransaction().apply {
                    fragmentManager?.fragments?.forEach {
                        if (it is WorkBenchTaskDetailFragment) {
                            remove(it)
                        }
                    }
                }.commitAllowingStateLoss()
                //延迟后重新添加任务页面
                flTaskContainer.postDelayed(Runnable {
                    // The delay lets the removal commit before attachTaskFragment checks again for
                    // an existing fragment.
                    attachTaskFragment()
                }, 2000)
            }
        }
    }
}
