package modules;

import android.app.Application;

/**
 * A module's start-up hook, run by the main-process init task.
 */
public interface ModuleApplication {
    void onCreate(Application application);
}
