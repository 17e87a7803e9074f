/*
 * Binds each rechargeable package into the shared text row and keeps its selection flag on the
 * bean. The choice lives in the data list rather than in the views, so it survives row recycling.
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
 * The rechargeable packages: price and end of use; a tap toggles the row's selection.
 */
public class PosRechargeAdapter extends PosTextRowAdapter<PosRechargeModel.RechargeableListBean> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PosRechargeModel.RechargeableListBean bean = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getRechargePrice());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(bean.getRealEndUseTime());
        ImageView select = holder.itemView.findViewById(R.id.iv_select);
        select.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // Flips this bean's flag and redraws only its row at the current position. Other
            // packages are not cleared, so several can be selected at once.
            bean.setSelect(!bean.isSelect());
            notifyItemChanged(holder.getAdapterPosition());
        });
    }
}
