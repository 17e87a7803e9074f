/*
 * Process-wide holder of the ModuleApplication list, kept in one eager instance. setModules
 * replaces the list by reference, and getModules returns that same list without a copy, so all
 * callers share one list.
 */
package modules;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the module start-up hooks of the app.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    private List<ModuleApplication> modules = new ArrayList<>();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void setModules(List<ModuleApplication> modules) {
        this.modules = modules;
    }

    public List<ModuleApplication> getModules() {
        return modules;
    }
}
