/*
 * Binds each write-off item of a card into the shared text row and keeps selection on the item
 * bean, so several items can be picked at once.
 */
package com.quarinex.pos.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.model.*;

/**
 * The write-off items of a card: use type, remaining and count; a tap toggles the row's selection.
 */
public class PosWriteOffDetailAdapter extends PosTextRowAdapter<PosWriteOffModel.UsableListBean.ItemListBean> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The description joins remaining and count with " / ", so values 3 and 10 show "3 / 10".
        PosWriteOffModel.UsableListBean.ItemListBean bean = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getUseType());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(bean.getRemaining() + " / " + bean.getCount());
        ImageView select = holder.itemView.findViewById(R.id.iv_select);
        select.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // Only this item is toggled, and its row is redrawn at its current position.
            bean.setSelect(!bean.isSelect());
            notifyItemChanged(holder.getAdapterPosition());
        });
    }
}
