package com.quarinex.monitor.model;

/**
 * One monitor message: the hooked method and what happened (1 enter, 2 exit, 3 method, 4 click).
 */
public class MessageInfo {
    public int type;
    public MethodInfo methodInfo;
}
