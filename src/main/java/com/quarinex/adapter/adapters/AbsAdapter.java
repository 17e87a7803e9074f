package com.quarinex.adapter.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list of items: subclasses create and bind the rows, this holds
 * the list (swapped with {@link #setNewList}) and answers count, item and position.
 */
public abstract class AbsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataListAdapter<T> {

    private final ArrayList<T> dataList = new ArrayList<>();

    @Override
    public List<T> getDataList() {
        return dataList;
    }

    /** Shows the given items instead of the current ones (null shows none). */
    @Override
    public void setNewList(List<T> list) {
        if (list == dataList) list = new ArrayList<>(list);
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    /** Position of the item in the list, -1 when absent. */
    public int getItemPosition(T item) {
        return dataList.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
