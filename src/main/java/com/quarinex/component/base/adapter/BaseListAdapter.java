/*
 * Keeps a list of items for an Android list view adapter, wrapping add, insert, remove and clear
 * so that the changes call notifyDataSetChanged unless told not to. items may become null through
 * setData, so each method checks it, and getData or getDatas recreate an empty list on demand.
 */
package com.quarinex.component.base.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import payload.CmsPayload;

public abstract class BaseListAdapter<T> extends BaseAdapter implements CmsPayload {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<T> items = new ArrayList<T>();
    public Resources resources;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = context.getResources();
    }

    public void insert(int position, T item) {
        if (items != null) {
            items.add(position, item);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        if (items != null) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        addAllItems(data, true);
    }

    /**
     * Passing notify false lets callers batch several changes and refresh the view once; a null
     * list is ignored without notifying.
     */
    public void addAllItems(List<T> data, boolean notify) {
        if (data == null) {
            return;
        }

        if (items != null) {
            items.addAll(data);
        }

        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        clearItems(true);
    }

    public void clearItems(boolean notify) {
        if (items != null) {
            items.clear();
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the live list, so callers who change it must call notifyDataSetChanged themselves.
     */
    public ArrayList<T> getData() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }

    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    public ArrayList<T> getDatas() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing; a negative position is
        // passed to ArrayList.get, which throws.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(Object object) {
        if (items != null) {
            items.remove(object);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the given list itself rather than a copy, so later outside changes to that list show
     * up in the adapter.
     */
    public void setData(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
