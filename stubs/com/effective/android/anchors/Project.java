// Stand-in for the Anchors start-up graph library (com.effective.android.anchors, not served):
// a project, i.e. the task graph. Project.Builder builds it (add(name) adds a task made by the
// factory, dependOn(name) makes that task depend on another, build() builds).
package com.effective.android.anchors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Project {
    final String name;
    final Map<String, Task> tasks;

    Project(String name, Map<String, Task> tasks) {
        this.name = name;
        this.tasks = tasks;
    }

    public static class Builder {
        private final String name;
        private final TaskFactory factory;
        private final Map<String, Task> tasks = new LinkedHashMap<>();
        private Task current;

        public Builder(String name, TaskFactory factory) {
            this.name = name;
            this.factory = factory;
        }

        public Builder add(String taskName) {
            current = factory.getTask(taskName);
            tasks.put(taskName, current);
            return this;
        }

        public Builder dependOn(String dependencyName) {
            Task dependency = factory.getTask(dependencyName);
            tasks.put(dependencyName, dependency);
            if (!current.dependencies.contains(dependency)) {
                current.dependencies.add(dependency);
                dependency.dependents.add(current);
            }
            return this;
        }

        public Project build() {
            return new Project(name, new LinkedHashMap<>(tasks));
        }
    }

    List<Task> roots() {
        List<Task> roots = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.dependencies.isEmpty()) {
                roots.add(task);
            }
        }
        return roots;
    }
}
