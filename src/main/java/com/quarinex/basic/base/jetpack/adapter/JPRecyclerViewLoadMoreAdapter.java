package com.quarinex.basic.base.jetpack.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.adapter.adapters.DataListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are data-binding layouts (getItemLayoutId, bindItem), with a footer
 * row under a non-empty list when the list loads more pages (needLoadMore) and shows its hint
 * (showFooterViewOfHint): "加载中..." while more may come, "没有更多了" at the end.
 */
public abstract class JPRecyclerViewLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DataListAdapter<T> {

    public static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public Context mContext;
    private final ArrayList<T> data = new ArrayList<>();
    private boolean noMoreData;

    public JPRecyclerViewLoadMoreAdapter(Context context) {
        this.mContext = context;
    }

    /** The layout of a row of the given view type (getRealItemViewType); subclasses give theirs. */
    public int getItemLayoutId(int viewType) {
        throw new IllegalStateException("no row layout for view type " + viewType);
    }

    public abstract void bindItem(ViewDataBinding binding, int position);

    public boolean needLoadMore() {
        return true;
    }

    public boolean showFooterViewOfHint() {
        return true;
    }

    /** The view type of the row at a data position; 0 unless overridden. */
    public int getRealItemViewType(int position) {
        return 0;
    }

    public ArrayList<T> getData() {
        return data;
    }

    @Override
    public List<T> getDataList() {
        return data;
    }

    @Override
    public void setNewList(List<T> list) {
        if (list == data) list = new ArrayList<>(list);
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        noMoreData = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Whether the last page has come: the footer then says so. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return needLoadMore() && showFooterViewOfHint() && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == data.size()) {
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
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getItemLayoutId(viewType), parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).show(noMoreData);
            return;
        }
        ViewDataBinding binding = ((BindingHolder) holder).binding;
        bindItem(binding, position);
        binding.executePendingBindings();
    }

    /** A row and its binding. */
    public static class BindingHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** The load-more footer row (also KWRecyclerLoadMoreAdapter's): a centred hint text. */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }

        public static FooterHolder create(ViewGroup parent) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(footer);
        }

        /** "加载中..." while more may come, "没有更多了" at the end. */
        public void show(boolean noMoreData) {
            ((TextView) itemView).setText(noMoreData ? "没有更多了" : "加载中...");
        }
    }
}
