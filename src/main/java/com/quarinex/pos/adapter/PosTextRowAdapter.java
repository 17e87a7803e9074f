package com.quarinex.pos.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.adapter.adapters.AbsAdapter;
import com.quarinex.pos.R;

/**
 * A list whose rows are the POS text row (pos_item_text_row: title, description, check mark);
 * subclasses bind them.
 */
public abstract class PosTextRowAdapter<T> extends AbsAdapter<T> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pos_item_text_row, parent, false)) {
        };
    }
}
