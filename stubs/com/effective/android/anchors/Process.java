// Stand-in for the Anchors start-up graph library (com.effective.android.anchors, not served):
// the process a task runs in.
package com.effective.android.anchors;

public enum Process {
    /** Every process of the app. */
    ALL,
    /** Only the main process (named after the package). */
    MAIN,
    /** Only the other processes. */
    OTHER
}
