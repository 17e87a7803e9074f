/*
 * Binds each matched goods row into the shared text row and keeps one selection by rewriting every
 * row's flag on each tap. After any tap exactly the tapped row is selected, and the flag lives on
 * the beans in the data list.
 */
package com.quarinex.pos.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.presenter.PosSelectGoodsContract;

/**
 * The goods one scanned code matched: title, specification and bar code; a tap selects that
 * row only (the screen submits the selected one).
 */
public class PosSelectGoodsAdapter extends PosTextRowAdapter<QueryGoodsResponse.ProductsBean.RowsBean> {

    private final Context context;
    private final PosSelectGoodsContract.GoodsCallback callback;

    public PosSelectGoodsAdapter(Context context, PosSelectGoodsContract.GoodsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QueryGoodsResponse.ProductsBean.RowsBean bean = getItem(position);
        // The spec is appended after two spaces only when present. Title "Cola" with spec "500ml"
        // shows "Cola  500ml"; a null spec shows just "Cola".
        String spec = bean.getSpecification() == null ? "" : "  " + bean.getSpecification();
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getSkuTitle() + spec);
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(bean.getSkuBarCode());
        ImageView select = holder.itemView.findViewById(R.id.iv_select);
        select.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // Rows are compared by reference, so equal beans are still told apart. Tapping the
            // selected row keeps it selected rather than toggling it off.
            for (QueryGoodsResponse.ProductsBean.RowsBean row : getDataList()) {
                row.setSelect(row == bean);
            }
            // The whole list is redrawn because any other row may have lost its mark.
            notifyDataSetChanged();
        });
    }
}
