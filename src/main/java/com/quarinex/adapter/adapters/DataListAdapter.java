package com.quarinex.adapter.adapters;

import java.util.List;

/**
 * An adapter over a list of items that can be swapped for a new list (as a filter does).
 */
public interface DataListAdapter<Model> {

    List<Model> getDataList();

    void setNewList(List<Model> list);
}
