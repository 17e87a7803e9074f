package startup;

import com.effective.android.anchors.h_2;
import com.effective.android.anchors.i_2;

/**
 * The start-up task factory: makes the task of a name. Without a creator of its own, a name is
 * a class in com.quarinex.shell.task ("InitNetworkTask" -> InitNetworkTask).
 */
public class ApiWrapper extends h_2.c {

    private static final String TASK_PACKAGE = "com.quarinex.shell.task.";

    public ApiWrapper(h_2.a creator) {
        super(creator != null ? creator : new h_2.a() {
            @Override
            public i_2 a(String taskName) {
                try {
                    return (i_2) Class.forName(TASK_PACKAGE + taskName).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create start-up task " + taskName, e);
                }
            }
        });
    }
}
