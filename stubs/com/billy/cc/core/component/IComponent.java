// Stand-in for the CC component bus (com.billy.cc, not served): a component that CC calls by name.
// onCall returns true when it will send its result later through CC.sendCCResult.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    boolean onCall(CC cc);
}
