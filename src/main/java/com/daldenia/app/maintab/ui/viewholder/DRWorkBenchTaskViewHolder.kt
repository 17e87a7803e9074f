/*
 * Renders the workbench to-do task card: a header bound to the TaskSection model and a list of
 * DRTastItem rows drawn through an XLinearLayout adapter. The constructor inflates the card into
 * the item view, attaches a click handler and connects TaskAdapter to the task list. setData
 * rebuilds the rows only when the section is flagged for refresh, and it clears the flag first.
 * TaskClickHandler sends row taps to the item's target URL and the "more" tap to a main-activity
 * tab. Each click also reports a monitoring event through one of the two track methods.
 */
package com.daldenia.app.maintab.ui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.quarinex.common.main.BSMainActivity
import com.quarinex.component.view.xlinearlayout.XLinearLayout
import com.quarinex.component.view.xlinearlayout.XLinearLayoutAdapter
import com.quarinex.monitor.Monitor
import com.quarinex.router.Router
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.WorkBenchCardModel
import com.daldenia.app.maintab.R
import com.daldenia.app.maintab.databinding.DrWorkBenchTaskItemBinding
import com.daldenia.app.maintab.databinding.DrWorkBenchTaskViewBinding
import com.daldenia.app.maintab.model.DRTastItem
import app.workbench.task.TaskSection
import org.json.JSONObject
import host.HostUrls

/**
 * 工作台 - 待办任务卡片 ViewHolder（DataBinding 版本）
 */
class DRWorkBenchTaskViewHolder(itemView: ViewGroup) : WorkBenchAdapter.RKCardViewHolder(itemView) {

    var binding: DrWorkBenchTaskViewBinding? = null
    var adapter: TaskAdapter? = null

    init {
        // Passing true attaches the inflated card layout directly to itemView.
        binding = DrWorkBenchTaskViewBinding.inflate(
            LayoutInflater.from(itemView.context),
            itemView,
            true
        )
        // The click handler is set before executePendingBindings, so layout expressions that use
        // click are evaluated immediately.
        binding?.click = TaskClickHandler()
        binding?.executePendingBindings()

        // taskListItems is cast to XLinearLayout of DRTastItem so that the typed TaskAdapter can
        // be attached to it.
        adapter = TaskAdapter(itemView.context, R.layout.dr_work_bench_task_item)
        (binding?.taskListItems as XLinearLayout<DRTastItem>).setAdapter(adapter)
    }

    /**
     * 埋点：待办任务-推荐任务点击
     */
    fun trackOnItemClick(param: String) {
        // Reports the recommended-task click. param is passed both as the argument value and as
        // the value of the field named "param"; the label and numeric codes are passed through
        // unchanged.
        Monitor.onMonitorMethod(
            this,
            "com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder",
            "com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder",
            "trackOnItemClick",
            false,
            arrayOf<Any>(param),
            arrayOf<Class<*>>(String::class.java),
            Void.TYPE,
            0,
            "待办任务-推荐任务",
            "150488",
            "800586",
            "0001",
            arrayOf("param"),
            arrayOf(param.toString()),
            arrayOf("\$1")
        )
    }

    /**
     * 埋点：待办任务-查看全部点击
     */
    fun trackOnMoreClick() {
        // Uses the same report shape as trackOnItemClick, but with no arguments, no argument types
        // and an empty param value.
        Monitor.onMonitorMethod(
            this,
            "com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder",
            "com.daldenia.app.maintab.ui.viewholder.DRWorkBenchTaskViewHolder",
            "trackOnMoreClick",
            false,
            emptyArray<Any>(),
            null,
            Void.TYPE,
            0,
            "待办任务-查看全部",
            "150488",
            "800587",
            "0001",
            arrayOf("param"),
            arrayOf(""),
            arrayOf("")
        )
    }

    override fun setData(model: WorkBenchCardModel?) {
        // Ignores any other model type and any TaskSection whose isRefresh is false, so binding
        // the same section again does not redraw its rows.
        if (model !is TaskSection || !model.isRefresh) return

        // Clearing the flag makes later setData calls with this model return early until isRefresh
        // is set true again.
        model.isRefresh = false

        // A null list becomes empty, so the row data is cleared.
        val taskList: List<DRTastItem> = model.list ?: emptyList()
        adapter?.apply {
            // The old data is cleared and then replaced by a new ArrayList copy, so the adapter
            // never holds the model's own list.
            data?.clear()
            val tmpList = ArrayList<DRTastItem>()
            tmpList.addAll(taskList)
            data = tmpList
            notifyDataSetChanged()
        }

        // The header model is bound after the rows, and executePendingBindings applies it
        // immediately.
        binding?.vm = model
        binding?.executePendingBindings()
    }

    /**
     * 待办任务项适配器
     */
    inner class TaskAdapter(context: Context?, layoutId: Int) : XLinearLayoutAdapter<DRTastItem>(context, layoutId) {
        override fun getView(position: Int, convertView: View, parent: ViewGroup, needDefinePrint: Boolean): View {
            // If convertView cannot be bound, it is returned without any data set.
            val taskBinding = DataBindingUtil.bind<DrWorkBenchTaskItemBinding>(convertView)
            taskBinding?.apply {
                click = TaskClickHandler()
                // Each row gets its own TaskClickHandler; because the handler is an inner class,
                // it uses this card's itemView context.
                vm = data[position] as DRTastItem
                executePendingBindings()
            }
            return taskBinding?.root ?: convertView
        }

        override fun removeView(convertView: View, parent: ViewGroup) {
            // The row is hidden before it is removed from taskListContainer.
            convertView.visibility = View.GONE
            binding?.taskListContainer?.removeView(convertView)
        }
    }

    /**
     * 任务点击事件处理类
     */
    inner class TaskClickHandler {
        fun onItemClick(item: DRTastItem) {
            Router.getInstance()
                .build(item.targetUrl)
                .navigation(itemView.context)

            // The tracking param is a JSON string holding the item's title under taskname and its
            // business number under taskid.
            val json = JSONObject()
            json.put("taskname", item.title)
            json.put("taskid", item.businessNo)

            trackOnItemClick(json.toString())
        }

        fun onMoreClick() {
            // The tab switches only when the card is hosted in a BSMainActivity; in any other
            // context, only the tracking event is sent.
            if (itemView.context is BSMainActivity<*, *>) {
                (itemView.context as BSMainActivity<*, *>).switchTab(HostUrls.todoResourceCode)
            }

            trackOnMoreClick()
        }
    }
}
