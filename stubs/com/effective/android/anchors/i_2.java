// Stand-in for the Anchors start-up graph library (com.effective.android.anchors, not served):
// a start-up task, under the obfuscated name its callers use. It runs once, on the starting
// thread or (async) on a worker thread, after every task it depends on has finished.
package com.effective.android.anchors;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public abstract class i_2 {
    final boolean async;
    final Process process;
    int priority;
    String id;
    final List<i_2> dependencies = new ArrayList<>();
    final List<i_2> dependents = new ArrayList<>();

    public i_2(boolean async, Process process) {
        this.async = async;
        this.process = process;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract void run(String id, Application application);
}
