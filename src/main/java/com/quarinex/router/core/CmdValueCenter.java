/*
 * Holds a static, registration-ordered list of command value providers, at most one per concrete
 * class, and maps a command to a destination class by asking each provider in turn.
 */
package com.quarinex.router.core;

import java.util.ArrayList;
import java.util.List;

import command.CommandValueProvider;

final public class CmdValueCenter {
    private static List<CommandValueProvider> mCmdValues = new ArrayList<>();

    public static void addCmdValue(CommandValueProvider value) {
        if (value == null) {
            return;
        }
        for (CommandValueProvider v : mCmdValues) {
            if (v.getClass().equals(value.getClass())) {
                return;
            }
        }

        mCmdValues.add(value);
    }

    public static void clear() {
        mCmdValues.clear();
    }

    public static Class<?> findValueByCmd(String cmd) {
        Class<?> clz =null;
        for(CommandValueProvider values:mCmdValues){
             // The first non-null answer wins; with no match or an empty list, null is returned.
             clz=values.kwFindValueByCmd(cmd);
            if(clz !=null){
                break;
            }
        }
        return clz;
    }
}
