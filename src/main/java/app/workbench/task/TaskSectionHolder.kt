package app.workbench.task

/**
 * Holds the one shared task card behind the WorkBenchModel.taskList extension property.
 */
class TaskSectionHolder private constructor() {
    private var taskList: TaskSection? = null

    fun getTaskList(): TaskSection? = taskList

    fun setTaskList(taskList: TaskSection?) {
        this.taskList = taskList
    }

    companion object {
        val instance: TaskSectionHolder by lazy { TaskSectionHolder() }
    }
}
