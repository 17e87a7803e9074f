/*
 * Route table contract: loadInto adds provider classes to the caller's list.
 */
package com.quarinex.router.facade.template;

import java.util.List;

import command.CommandValueProvider;

public interface ICmdValueRoot {
    void loadInto(List<Class<? extends CommandValueProvider>> providers);
}
