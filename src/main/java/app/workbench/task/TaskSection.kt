/*
 * Workbench card model holding a task list, a task count and a refresh flag. It reports its type
 * as TYPE_TASK, which is 0x10 or 16, and exposes count as text through showCount.
 */
package app.workbench.task

import com.quarinex.workbench.model.WorkBenchCardModel
import com.daldenia.app.maintab.model.DRTastItem

//定义1个任务控件
class TaskSection : WorkBenchCardModel {
    var list: List<DRTastItem>? = null

    //任务数量
    var count: Long = 0L

    //是否需要刷新数据
    var isRefresh: Boolean = false

    override fun getType(): Int {
        return TYPE_TASK
    }

    /**
     * 任务总数
     */
    val showCount: String
        get() = count.toString()

    companion object {
        //定义任务控件类型
        const val TYPE_TASK = 0x10
    }
}
