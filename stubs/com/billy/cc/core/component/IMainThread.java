// Stand-in for the CC component bus (com.billy.cc, not served): a component that tells CC whether
// an action must run on the main thread.
package com.billy.cc.core.component;

public interface IMainThread {
    boolean shouldActionRunOnMainThread(String componentName, CC cc);
}
