package com.quarinex.workbench.model;

/**
 * One card of the workbench list; the type picks its view holder (8 store, 9 target board,
 * 10 quick entrance, 11 banner, 12 notice, 13 tools, 15 task tabs, 16 shortcut, 0x10 task).
 */
public interface WorkBenchCardModel {

    int getType();
}
