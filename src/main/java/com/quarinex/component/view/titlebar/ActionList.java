package com.quarinex.component.view.titlebar;

import java.util.ArrayList;

/**
 * The actions of a title bar, in order.
 */
public class ActionList extends ArrayList<BaseTitleBarAction> {
}
