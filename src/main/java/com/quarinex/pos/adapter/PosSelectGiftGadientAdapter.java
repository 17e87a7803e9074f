/*
 * Lists the stages of a gradient gift rule in their own stage layout, and inside each stage builds
 * one text row per gift sku by hand in a LinearLayout. Stage taps carry a mode, 1 for the check
 * mark and 2 for the number, so one listener method serves both. Sku rows are rebuilt on every
 * bind. An increase changes the sku's count here before the listener hears of it, while a decrease
 * is left wholly to the listener.
 */
package com.quarinex.pos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.adapter.adapters.AbsAdapter;
import com.quarinex.pos.R;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.presenter.PosSelectGiftGradientContract;

/**
 * The stages of a gradient gift rule, each with its gift goods. Tapping a stage selects it, its
 * number asks for a quantity, a gift row edits that gift; all go to the listener.
 */
public class PosSelectGiftGadientAdapter extends AbsAdapter<PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean> {

    /**
     * This context inflates both the stage rows and the sku rows nested in them.
     */
    private final Context context;
    private final PosSelectGiftGradientContract.GradientGiftListener listener;

    public PosSelectGiftGadientAdapter(Context context, PosSelectGiftGradientContract.GradientGiftListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pos_gift_gradient_stage_item, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean stage = getItem(position);
        final int row = position;
        ((TextView) holder.itemView.findViewById(R.id.tv_stage)).setText(stage.getStage());
        TextView num = holder.itemView.findViewById(R.id.tv_num);
        num.setText(stage.getNum());
        ImageView select = holder.itemView.findViewById(R.id.iv_select);
        select.setSelected(stage.isSelect());
        // Both stage taps pass the bound stage and its bind-time position; only the mode number
        // tells them apart.
        select.setOnClickListener(v -> listener.onStageSelect(stage, 1, row));
        num.setOnClickListener(v -> listener.onStageSelect(stage, 2, row));
        // Each stage has its own reset view, but the call carries no stage or position.
        holder.itemView.findViewById(R.id.tv_reset).setOnClickListener(v -> listener.onStageReset());
        LinearLayout skus = holder.itemView.findViewById(R.id.ll_skus);
        // Clears the sku rows a recycled view kept from its previous stage; without this the list
        // would grow on every bind.
        skus.removeAllViews();
        // A stage with no sku list shows no gift rows, and its stage taps are already wired above.
        if (stage.getSkuList() == null) {
            return;
        }
        for (final PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean sku : stage.getSkuList()) {
            // Sku rows reuse the text row layout and are not recycled; each bind inflates them
            // afresh.
            View skuView = LayoutInflater.from(context).inflate(R.layout.pos_item_text_row, skus, false);
            ((TextView) skuView.findViewById(R.id.tv_title)).setText(sku.getGoodsName());
            ((TextView) skuView.findViewById(R.id.tv_desc)).setText(sku.getCount() + "/" + sku.getAmount());
            skuView.findViewById(R.id.iv_select).setOnClickListener(v -> {
                // One more, up to the giftable amount.
                if (sku.getCount() < sku.getAmount()) {
                    // With count 2 and amount 3 the count becomes 3 and the listener is told. At 3
                    // of 3 the tap does nothing and no call is made. The "count/amount" text is
                    // not redrawn here.
                    sku.setCount2(sku.getCount() + 1);
                    listener.onSkuIncrease(sku, row);
                }
            });
            // A tap on the rest of the row asks for a decrease with no bound check or count change
            // here, so the listener owns that rule.
            skuView.setOnClickListener(v -> listener.onSkuDecrease(sku, row));
            skus.addView(skuView);
        }
    }
}
