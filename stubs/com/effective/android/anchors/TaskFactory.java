// Stand-in for the Anchors start-up graph library (com.effective.android.anchors, not served):
// the factory making tasks by name.
package com.effective.android.anchors;

import java.util.HashMap;
import java.util.Map;

/** Makes each named task once, through its creator. */
public class TaskFactory {
    private final TaskCreator creator;
    private final Map<String, Task> made = new HashMap<>();

    public TaskFactory(TaskCreator creator) {
        this.creator = creator;
    }

    public synchronized Task getTask(String taskName) {
        Task task = made.get(taskName);
        if (task == null) {
            task = creator.createTask(taskName);
            if (task == null) {
                throw new IllegalArgumentException("No task named " + taskName);
            }
            task.id = taskName;
            made.put(taskName, task);
        }
        return task;
    }
}
