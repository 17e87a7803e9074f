// Stand-in for the Anchors start-up graph library (com.effective.android.anchors, not served):
// a start-up task. It runs once, on the starting thread or (async) on a worker thread, after
// every task it depends on has finished.
package com.effective.android.anchors;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public abstract class Task {
    final boolean async;
    final Process process;
    int priority;
    String id;
    final List<Task> dependencies = new ArrayList<>();
    final List<Task> dependents = new ArrayList<>();

    public Task(boolean async, Process process) {
        this.async = async;
        this.process = process;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void run(String id, Application application);
}
