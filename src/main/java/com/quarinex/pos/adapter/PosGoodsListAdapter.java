/*
 * Draws the sale cart's lines and sends every tap to the screen's listener. Each line shows name,
 * bar code, salesman, quantity or weight, unit price, discount and amount. Plus and minus first
 * change the line's saleAmount2 and then call the listener; delete passes the row's DelView as
 * well. The other taps pass only the line. The discount cell depends on the mode set through
 * setGOODSAGIOSHOWMODE, which redraws every line.
 */
package com.quarinex.pos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.adapter.adapters.AbsAdapter;
import com.quarinex.pos.R;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.presenter.PosGoodsListContract;
import com.quarinex.pos.view.DelView;

import money.MoneyFormatter;

/**
 * The sale cart's lines: name, bar code, salesman, quantity (weight for weighed goods) with
 * plus/minus, unit price, discount and amount; taps on each part go to the screen's
 * {@link PosGoodsListContract.SkuClickListener}. GOODSAGIOSHOWMODE "1" shows the discount as
 * the line's rebate text, otherwise as the discount rate.
 */
public class PosGoodsListAdapter extends AbsAdapter<QueryShopCarResponse.SkuListBean> {

    private final Context context;
    private final PosGoodsListContract.SkuClickListener listener;
    /**
     * "0" by default, so the discount rate is shown until setGOODSAGIOSHOWMODE is called.
     */
    private String goodsAgioShowMode = "0";

    public PosGoodsListAdapter(Context context, PosGoodsListContract.SkuClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setGOODSAGIOSHOWMODE(String mode) {
        this.goodsAgioShowMode = mode;
        // Every line's discount cell depends on the mode, so every line is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pos_item_cart_goods, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final QueryShopCarResponse.SkuListBean sku = getItem(position);
        View v = holder.itemView;
        text(v, R.id.tv_title, sku.getGoodsName());
        text(v, R.id.tv_bar_code, sku.getBaseBarCode());
        text(v, R.id.tv_sale_man, sku.getTrademanName());
        // Meterage type 2 shows the weight string; any other type shows the sale amount as a whole
        // count.
        text(v, R.id.tv_number, sku.getMeterageType() == 2 ? sku.getWeight() : String.valueOf(sku.getSaleAmount()));
        text(v, R.id.tv_price, MoneyFormatter.formatYuanText(String.valueOf(sku.getSalePrice()), true));
        // Mode "1" shows the line rebate text; any other mode shows the discount rate, or an empty
        // cell when it is null or empty.
        text(v, R.id.tv_discount, "1".equals(goodsAgioShowMode) ? sku.getLineRebate4Show()
                : (TextUtils.isEmpty(sku.getKoulv()) ? "" : sku.getKoulv()));
        text(v, R.id.tv_amount, MoneyFormatter.formatYuanText(String.valueOf(sku.getShouldPay()), true));
        final DelView delView = v.findViewById(R.id.del_view);
        // The row's DelView is passed along with the line so the listener can act on that row's
        // view.
        v.findViewById(R.id.tv_del).setOnClickListener(view -> listener.onDeleteClick(delView, sku));
        // plus and minus change the line's count first; the screen sends the new count
        v.findViewById(R.id.tv_add).setOnClickListener(view -> {
            // saleAmount2 is raised before the listener runs, so the listener reads the new count,
            // for example 4 becomes 5; the adapter does not redraw the line itself.
            sku.setSaleAmount2(sku.getSaleAmount2() + 1);
            listener.setAddClickListener(sku);
        });
        v.findViewById(R.id.tv_subtract).setOnClickListener(view -> {
            // Lowered by one before the listener runs, in the same way as plus.
            sku.setSaleAmount2(sku.getSaleAmount2() - 1);
            listener.setSubtractClickListener(sku);
        });
        v.findViewById(R.id.tv_number).setOnClickListener(view -> listener.setValueOnClickListener(sku));
        v.findViewById(R.id.tv_price).setOnClickListener(view -> listener.setPriceClickListener(sku));
        v.findViewById(R.id.tv_discount).setOnClickListener(view -> listener.setDpzkClickListener(sku));
        v.findViewById(R.id.tv_sale_man).setOnClickListener(view -> listener.setSaleManClickListener(sku));
    }

    /**
     * Null values become empty text, so every cell is cleared rather than keeping text from a
     * recycled row.
     */
    private static void text(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value == null ? "" : value);
    }
}
