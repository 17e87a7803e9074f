/*
 * Unlike the text-row adapters, this adapter inflates its own violation order layout and caches
 * the four views in a Holder, so binds skip the lookups. Each order's selection flag lives on its
 * ResultBean and is flipped in place. Several orders can be selected at once, since a tap clears
 * no others.
 */
package com.quarinex.pos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.adapter.adapters.AbsAdapter;
import com.quarinex.pos.R;
import com.quarinex.pos.model.ViolationOrderListResponse;
import com.quarinex.pos.presenter.PosViolationOrderContract;

/**
 * The violation orders a member may pick from: bill number, amount and goods count; a tap
 * toggles the row's selection (the presenter takes the selected bill).
 */
public class PosViolationOrderAdapter extends AbsAdapter<ViolationOrderListResponse.ResultBean> {

    private final Context context;
    private final PosViolationOrderContract.Listener listener;

    public PosViolationOrderAdapter(Context context, PosViolationOrderContract.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the context given at construction, not the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.pos_item_violation_order, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a Holder for every row.
        Holder row = (Holder) holder;
        ViolationOrderListResponse.ResultBean bean = getItem(position);
        row.billNumber.setText(bean.getBillNumber());
        row.amount.setText(bean.getSubAmount());
        // A null goods list counts as 0, and three goods show "3". String.valueOf keeps the String
        // setText; an int would be read as a resource id.
        row.goodsCount.setText(String.valueOf(bean.getGoodsList() == null ? 0 : bean.getGoodsList().size()));
        row.select.setSelected(bean.isSelect());
        row.itemView.setOnClickListener(v -> {
            // The flag is flipped on the bean, then only this row is redrawn at its current
            // position.
            bean.setSelect(!bean.isSelect());
            notifyItemChanged(row.getAdapterPosition());
        });
    }

    /**
     * Static, so it holds no reference to the adapter. Its views are found once per inflated row
     * in the constructor below.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView billNumber;
        final TextView amount;
        final TextView goodsCount;
        final ImageView select;

        Holder(View itemView) {
            super(itemView);
            billNumber = itemView.findViewById(R.id.tv_bill_number);
            amount = itemView.findViewById(R.id.tv_sub_amount);
            goodsCount = itemView.findViewById(R.id.tv_goods_count);
            select = itemView.findViewById(R.id.iv_select);
        }
    }
}
