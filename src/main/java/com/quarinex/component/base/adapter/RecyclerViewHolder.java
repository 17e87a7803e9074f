/*
 * Wraps a RecyclerView item view and caches child lookups by resource id, so findView searches the
 * view tree only once for each id it finds.
 */
package com.quarinex.component.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private SparseArray<View> views;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
    }

    public static RecyclerViewHolder fromView(Context context, View view) {
        return new RecyclerViewHolder(context, view);
    }

    public static RecyclerViewHolder fromLayout(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    public <T extends View> T getRootView() {
        return (T) itemView;
    }

    public <T extends View> T findView(int resId) {
        // A missing id stores null, so the lookup repeats on the next call; the cast to T is
        // unchecked and fails where the caller assigns the result.
        View result = views.get(resId);
        if (result == null) {
            result = itemView.findViewById(resId);
            views.put(resId, result);
        }
        return (T) result;
    }
}
