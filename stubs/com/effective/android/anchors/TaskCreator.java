// Stand-in for the Anchors start-up graph library (com.effective.android.anchors, not served):
// what creates the task of a name.
package com.effective.android.anchors;

/** Creates the task of a name. */
public interface TaskCreator {
    Task createTask(String taskName);
}
