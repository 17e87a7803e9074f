/*
 * Fills the shared text row from each VecBindPoBean and hands taps to the callback given at
 * construction. The adapter never refreshes a row after a tap, so a new pick shows only once the
 * caller notifies it.
 */
package com.quarinex.pos.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.pos.R;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.presenter.PosProductSuitVariousSpecificationContract;

/**
 * The sub-goods of a suit: title and count, with the spec picked so far. A tap on a sub-goods row
 * with specs to pick goes to the callback's bindVecPo.
 */
public class PosProductSuitVariousSpecificationAdapter extends PosTextRowAdapter<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> {

    private final PosProductSuitVariousSpecificationContract.Callback2 callback;

    public PosProductSuitVariousSpecificationAdapter(PosProductSuitVariousSpecificationContract.Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean bean = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getSkuTitleX());
        // A null spec becomes empty, so count 2 with no spec reads " x2" rather than "null x2".
        String spec = bean.getSpecificationX() == null ? "" : bean.getSpecificationX();
        ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(spec + " x" + bean.getCount());
        // The check mark is on only when a sku id has been picked; a null or empty id leaves it
        // off.
        holder.itemView.findViewById(R.id.iv_select).setSelected(bean.getSelectSkuId() != null && !bean.getSelectSkuId().isEmpty());
        holder.itemView.setOnClickListener(v -> {
            // Taps are dropped when there is no callback or the row has no spu bean. The bean
            // itself is passed, not its position.
            if (callback != null && bean.getSpuBean() != null) {
                callback.bindVecPo(bean);
            }
        });
    }
}
