package startup;

import com.effective.android.anchors.Task;
import com.effective.android.anchors.TaskCreator;
import com.effective.android.anchors.TaskFactory;

/**
 * The start-up task factory: makes the task of a name. Without a creator of its own, a name is
 * a class in com.quarinex.shell.task ("InitNetworkTask" -> InitNetworkTask).
 */
public class ApiWrapper extends TaskFactory {

    private static final String TASK_PACKAGE = "com.quarinex.shell.task.";

    public ApiWrapper(TaskCreator creator) {
        super(creator != null ? creator : new TaskCreator() {
            @Override
            public Task createTask(String taskName) {
                try {
                    return (Task) Class.forName(TASK_PACKAGE + taskName).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create start-up task " + taskName, e);
                }
            }
        });
    }
}
