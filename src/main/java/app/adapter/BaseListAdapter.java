/*
 * Holds the items for a list view and an optional item layout id, and leaves building each row to
 * subclasses through getView. A null list counts as empty for the count and size methods. setData
 * swaps in a new list and then calls the registered listener; setDataAndNotify can skip that call.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> {

    public Context context;

    public List<T> data;

    private OnDataChangedListener listener;
    private int layoutId;

    /**
     * Layout id 0 and null data, so getCount returns 0 until setData is called.
     */
    public BaseListAdapter(Context context) {
        this(context, 0, null);
    }

    public BaseListAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    /**
     * The list is stored as given.
     */
    public BaseListAdapter(Context context, int layoutId, ArrayList<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public T getItem(int position) {
        // Null data gives null for any position; otherwise the position goes straight to data.get
        // with no range check here.
        return null != data ? data.get(position) : null;
    }

    public int getCount() {
        return getDataSize();
    }

    public List<T> getData() {
        return data;
    }

    public int getDataSize() {
        return null != data ? data.size() : 0;
    }

    public int getItemLayoutId() {
        return layoutId;
    }

    public void setData(List<T> data) {
        setDataAndNotify(data, true);
    }

    /**
     * Passing false lets a caller make several changes and call notifyDataChanged once at the end.
     */
    public void setDataAndNotify(List<T> data, boolean notify) {
        this.data = data;
        if (notify) {
            notifyDataChanged();
        }
    }

    /**
     * Only one listener is held, and setting a new one replaces the old. With none set this does
     * nothing.
     */
    public void notifyDataChanged() {
        if (null != listener)
            listener.onChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent, boolean share);

    public void onBindView(View view, ViewGroup parent) {
    }

    public interface OnDataChangedListener {
        void onChanged();
    }
}
