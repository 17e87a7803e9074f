/*
 * Binds each gift sku of a rule into the shared text row with the check mark hidden. The adapter
 * keeps no selection of its own and reports taps to a listener set after construction.
 */
package com.quarinex.pos.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.model.*;

/**
 * The gift goods of a rule: name and goods code.
 */
public class PosSelectGiftAdapter extends PosTextRowAdapter<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean> {

    /**
     * This field may stay null, and taps are dropped until a listener is set.
     */
    private com.quarinex.pos.presenter.PosSelectGiftContract.GiftSelectListener listener;

    /** A tap on a gift row goes to the listener's onSkuSelect. */
    public void setListener(com.quarinex.pos.presenter.PosSelectGiftContract.GiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean bean = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getGoodsName());
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(bean.getGoodsCode());
        ImageView select = holder.itemView.findViewById(R.id.iv_select);
        // The check mark is hidden because this list holds no selection state.
        select.setVisibility(View.GONE);
        // The position is captured at bind time. If items move without a rebind, the listener gets
        // the index the row had when bound.
        final int row = position;
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSkuSelect(bean, row);
            }
        });
    }
}
