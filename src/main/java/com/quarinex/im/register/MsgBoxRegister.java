/*
 * Supplies one MsgBoxComponent, in a new mutable list on each call, to whatever collects
 * components through ComponentRegister and ImRegister.
 */
package com.quarinex.im.register;

import component.Component;

import register.ComponentRegister;

import java.util.List;

import imapi.ImRegister;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class MsgBoxRegister implements ComponentRegister, ImRegister {
    @Override
    @NotNull
    public List<Component> getComponents() {
        return CollectionsKt.mutableListOf(new MsgBoxComponent());
    }
}
