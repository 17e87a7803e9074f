/*
 * Binds each item of a package into the shared text row. Title and description come from two
 * adapter-wide strings the caller sets, so every row shows the same text and only the selection
 * differs per item.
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
 * The items of one rechargeable package, shown with the package's price and end of use; a tap toggles the row's selection.
 */
public class PosRechargeDetailAdapter extends PosTextRowAdapter<PosRechargeModel.RechargeableListBean.RechargeListBean> {

    /**
     * This string is the title of every row; while it is null the TextView shows nothing.
     */
    private String rechargePrice;
    private String realEndUseTime;

    /**
     * Neither setter notifies the adapter, so rows already bound keep the old text until they are
     * bound again.
     */
    public void setRechargePrice(String rechargePrice) {
        this.rechargePrice = rechargePrice;
    }

    public void setRealEndUseTime(String realEndUseTime) {
        this.realEndUseTime = realEndUseTime;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PosRechargeModel.RechargeableListBean.RechargeListBean bean = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(rechargePrice);
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(realEndUseTime);
        ImageView select = holder.itemView.findViewById(R.id.iv_select);
        select.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // Each item toggles on its own and only its row is redrawn.
            bean.setSelect(!bean.isSelect());
            notifyItemChanged(holder.getAdapterPosition());
        });
    }
}
