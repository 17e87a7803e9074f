// Stand-in for the Anchors start-up graph library (com.effective.android.anchors, not served):
// a project, i.e. the task graph, under the obfuscated names its callers use. h_2.b is its
// builder (b(name) adds a task made by the factory, e(name) makes that task depend on another,
// c() builds), h_2.c the factory making tasks by name, h_2.a what creates one task.
package com.effective.android.anchors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class h_2 {
    final String name;
    final Map<String, i_2> tasks;

    h_2(String name, Map<String, i_2> tasks) {
        this.name = name;
        this.tasks = tasks;
    }

    /** Creates the task of a name. */
    public interface a {
        i_2 a(String taskName);
    }

    /** Makes each named task once, through its creator. */
    public static class c {
        private final a creator;
        private final Map<String, i_2> made = new HashMap<>();

        public c(a creator) {
            this.creator = creator;
        }

        public synchronized i_2 b(String taskName) {
            i_2 task = made.get(taskName);
            if (task == null) {
                task = creator.a(taskName);
                if (task == null) {
                    throw new IllegalArgumentException("No task named " + taskName);
                }
                task.id = taskName;
                made.put(taskName, task);
            }
            return task;
        }
    }

    public static class b {
        private final String name;
        private final c factory;
        private final Map<String, i_2> tasks = new LinkedHashMap<>();
        private i_2 current;

        public b(String name, c factory) {
            this.name = name;
            this.factory = factory;
        }

        public b b(String taskName) {
            current = factory.b(taskName);
            tasks.put(taskName, current);
            return this;
        }

        public b e(String dependencyName) {
            i_2 dependency = factory.b(dependencyName);
            tasks.put(dependencyName, dependency);
            if (!current.dependencies.contains(dependency)) {
                current.dependencies.add(dependency);
                dependency.dependents.add(current);
            }
            return this;
        }

        public h_2 c() {
            return new h_2(name, new LinkedHashMap<>(tasks));
        }
    }

    List<i_2> roots() {
        List<i_2> roots = new ArrayList<>();
        for (i_2 task : tasks.values()) {
            if (task.dependencies.isEmpty()) {
                roots.add(task);
            }
        }
        return roots;
    }
}
