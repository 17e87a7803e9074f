package app.workbench.task

import com.quarinex.workbench.model.WorkBenchModel

//WorkBenchModel的任务控件扩展属性,数据存放在共享的TaskSectionHolder中
var WorkBenchModel.taskList: TaskSection?
    get() = TaskSectionHolder.instance.getTaskList()
    set(new) = TaskSectionHolder.instance.setTaskList(new)
