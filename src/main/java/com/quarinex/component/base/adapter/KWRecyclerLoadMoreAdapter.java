/*
 * Holds the rows in mDatas and, while hasFooterView is true, adds one footer position just after
 * the last data row. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all
 * send that position to FooterHolder and every other position to the subclass hooks. noMoreData is
 * the footer's only state: setData clears it and setNoMoreData sets it. Every change calls
 * notifyDataSetChanged, so the footer is bound again with the current flag.
 */
package com.quarinex.component.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.base.jetpack.adapter.JPRecyclerViewLoadMoreAdapter.FooterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose subclasses create and bind the rows (onCreateRealViewHolder,
 * onBindRealViewHolder); under a non-empty list that loads more pages it shows a footer row
 * ("加载中..." while more may come, "没有更多了" at the end).
 */
public abstract class KWRecyclerLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder tests viewType against this value, so a subclass type from
     * getRealItemViewType must never equal it, or that row would be created as a footer.
     */
    public static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 2;

    public Context mContext;
    protected final ArrayList<T> mDatas = new ArrayList<>();
    /**
     * False makes the footer show the loading text, and true the end text.
     */
    private boolean noMoreData;

    public KWRecyclerLoadMoreAdapter(Context context) {
        this.mContext = context;
    }

    /** Rows of a type the subclass leaves to the base: an empty row. */
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Subclasses override this for their own view types; a type they leave unhandled gets this
        // blank row.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public int getRealItemViewType(int position) {
        return 0;
    }

    public boolean needLoadMore() {
        return true;
    }

    public boolean showFooterViewOfHint() {
        return true;
    }

    public boolean hasFooterView() {
        // An empty list has no footer, so getItemCount is then 0. With 10 items and the footer
        // shown, the count is 11 and position 10 is the footer.
        return needLoadMore() && showFooterViewOfHint() && !mDatas.isEmpty();
    }

    /** Rows above the data; none. */
    public int getHeaderViewCount() {
        return 0;
    }

    public ArrayList<T> getData() {
        return mDatas;
    }

    public T getItem(int position) {
        // A position outside the data, including the footer's, gives null instead of throwing.
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public void setData(List<T> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        // A fresh list starts by assuming that more pages may come.
        noMoreData = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
        // Appending a page leaves noMoreData as it was; the caller sets it with setNoMoreData.
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void removeData(T item) {
        // Removes only the first element equal to item.
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    /** Whether the last page has come: the footer then says so. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (hasFooterView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With no header rows, data index i is adapter position i, so the footer sits at
        // mDatas.size().
        if (hasFooterView() && position == mDatas.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return getRealItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            return FooterHolder.create(parent);
        }
        return onCreateRealViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer is detected by its holder type, so onBindRealViewHolder only ever receives
        // data positions.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).show(noMoreData);
            return;
        }
        onBindRealViewHolder(holder, position);
    }
}
