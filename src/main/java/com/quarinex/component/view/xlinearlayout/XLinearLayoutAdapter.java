package com.quarinex.component.view.xlinearlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the rows of an XLinearLayout: one row view (inflated from layoutId) per item. Subclasses
 * bind a row in getView (or getItemView); the items are in data (also reachable as items and
 * dataList, the names the pages use).
 */
public abstract class XLinearLayoutAdapter<T> {

    protected final Context context;
    protected final int layoutId;
    public List<T> data;
    protected List<T> items;
    protected List<T> dataList;
    private XLinearLayout<T> host;

    public XLinearLayoutAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public XLinearLayoutAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        setList(data);
    }

    private void setList(List<T> list) {
        this.data = list == null ? new ArrayList<T>() : list;
        this.items = this.data;
        this.dataList = this.data;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getDataSize() {
        return data == null ? 0 : data.size();
    }

    public int getCount() {
        return getDataSize();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Replaces the items and redraws the rows. */
    public void setData(List<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    /** Replaces the items; redraws the rows only when notify is set. */
    public void setData(List<T> list, boolean notify) {
        setList(list);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** Binds row position into convertView (an inflated row); returns the row to show. */
    public View getItemView(int position, View convertView, ViewGroup parent, boolean isLast) {
        return getView(position, convertView, parent, isLast);
    }

    public View getView(int position, View convertView, ViewGroup parent, boolean isLast) {
        return convertView;
    }

    /** Takes a row that is no longer needed out of the layout. */
    public void removeView(View convertView, ViewGroup parent) {
        parent.removeView(convertView);
    }

    public void notifyDataSetChanged() {
        if (host != null) {
            host.refresh();
        }
    }

    void attach(XLinearLayout<T> host) {
        this.host = host;
    }
}
