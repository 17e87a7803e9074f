/*
 * Lists a sale's gift rules, each row showing the rule id and its grant amount. A tap on the check
 * mark flips the rule's select flag on the bean and redraws only that row. A tap on the rest of
 * the row calls the listener's onRuleSelected with the rule and its current position. View holders
 * and item access come from PosTextRowAdapter.
 */
package com.quarinex.pos.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.presenter.PosGiftDistributionContract;

/**
 * The gift rules of a sale: the check mark toggles whether the rule is given; a tap on the row
 * opens the rule's gift picker through the listener, with the row's position.
 */
public class PosGiftDistributionAdapter extends PosTextRowAdapter<PosGiftSaleResponse.ResultBean.RuleListBean> {

    private final Context context;
    private final PosGiftDistributionContract.GiftRuleSelectListener listener;

    public PosGiftDistributionAdapter(Context context, PosGiftDistributionContract.GiftRuleSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both values go through String.valueOf, so they display whatever their type.
        PosGiftSaleResponse.ResultBean.RuleListBean bean = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(String.valueOf(bean.getRuleId()));
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(String.valueOf(bean.getGiftGrantAmt()));
        ImageView select = holder.itemView.findViewById(R.id.iv_select);
        select.setSelected(bean.isSelect());
        select.setOnClickListener(v -> {
            // The select state lives on the bean itself, so whoever holds the rule list sees the
            // toggle without any callback.
            bean.setSelect(!bean.isSelect());
            // The position is read at click time, so the right row is redrawn even if rows moved
            // after binding.
            notifyItemChanged(holder.getAdapterPosition());
        });
        holder.itemView.setOnClickListener(v -> {
            // With no listener, a tap on the row does nothing; the check mark still works.
            if (listener != null) {
                listener.onRuleSelected(bean, holder.getAdapterPosition());
            }
        });
    }
}
