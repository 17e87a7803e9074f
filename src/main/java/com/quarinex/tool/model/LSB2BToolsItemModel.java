package com.quarinex.tool.model;

/**
 * A row of the all-tools list.
 */
public abstract class LSB2BToolsItemModel {
    /** The row's adapter position, set when the list is built. */
    private int position;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
