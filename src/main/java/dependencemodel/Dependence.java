package dependencemodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An API element of the EPT SDK and the system modules it needs: module name -> the version it is available
 * since.
 */
public abstract class Dependence {

    private final String name;
    private final Map<String, String> dependents = new LinkedHashMap<>();

    protected Dependence(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getDependents() {
        return dependents;
    }

    public void addDependent(String module, String since) {
        dependents.put(module, since);
    }
}
