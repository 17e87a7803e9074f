package startup;

import android.app.Application;
import android.util.Log;

import com.effective.android.anchors.Process;
import com.effective.android.anchors.h_2;
import com.effective.android.anchors.i_2;

/**
 * The start-up task factory: makes the task of a name. Without a creator of its own, a name is
 * a class in com.quarinex.shell.task ("InitNetworkTask" -> InitNetworkTask). A task whose class
 * this build does not hold is logged and stands as an empty task, so the graph still runs the
 * tasks that depend on it.
 */
public class ApiWrapper extends h_2.c {

    private static final String TAG = "ApiWrapper";
    private static final String TASK_PACKAGE = "com.quarinex.shell.task.";

    public ApiWrapper(h_2.a creator) {
        super(creator != null ? creator : new h_2.a() {
            @Override
            public i_2 a(String taskName) {
                try {
                    return (i_2) Class.forName(TASK_PACKAGE + taskName).getConstructor().newInstance();
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "start-up task " + taskName + " is not in this build");
                    return new i_2(false, Process.ALL) {
                        @Override
                        public void run(String id, Application application) {
                        }
                    };
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create start-up task " + taskName, e);
                }
            }
        });
    }
}
