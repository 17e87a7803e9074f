/*
 * Shows the promotion rules handed over in the intent extra "promotion" as a list. Each row shows
 * the rule's name, type and discount amount and, when the rule matched goods, an expandable list
 * of those goods. onCreate keeps only rules of type "1" or "12" in filteredRules and attaches a
 * RuleAdapter that reads that list. RuleAdapter binds each rule into a RuleViewHolder and fills
 * its nested XLinearLayout through a HitRuleAdapter, whose rows are bound via HitRuleItemHolder.
 * Each row's open or closed state is stored on its rule object, which both binding and the toggle
 * clicks read and write.
 */
package com.quarinex.pos.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.base.mvp.ExBasePresenter;
import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.component.view.xlinearlayout.XLinearLayoutAdapter;
import com.quarinex.pos.R;
import com.quarinex.pos.model.ConfirmOrderResponse;

import java.util.ArrayList;

import money.MoneyFormatter;

@router.Route(path = "promotionrule")
public class PosChoicePromotionRuleActivity extends BSBaseActivity {

    public TitleBarLayout titleBar;
    public RecyclerView recyclerView;
    public TextView confirmView;

    private RuleAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Rules actually shown; RuleAdapter reads positions and its count from this list.
     */
    private ArrayList<ConfirmOrderResponse.Rule> filteredRules = new ArrayList<>();
    /**
     * Replaced by the intent extra in onCreate and used only there to build filteredRules.
     */
    private ArrayList<ConfirmOrderResponse.Rule> allRules = new ArrayList<>();

    @Override
    public ExBasePresenter createPresenter() {
        // No presenter is created; the screen only displays data passed in the intent.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_list_commit_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.recycler_view);
        confirmView = findViewById(R.id.comfirm);
        StatusBarUtil.setStatusBarBackground(this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBar, this, "订单促销");
        // The layout's confirm button is hidden; nothing on this screen reads a selection.
        confirmView.setVisibility(View.GONE);

        allRules = (ArrayList<ConfirmOrderResponse.Rule>) getIntent().getSerializableExtra("promotion");
        // Keeps only rule types "1" and "12", in their original order; every other type is
        // dropped. For example, types 1, 5, 12 yield two rows.
        for (ConfirmOrderResponse.Rule rule : allRules) {
            if (TextUtils.equals(rule.getRuleType(), "1") || TextUtils.equals(rule.getRuleType(), "12")) {
                filteredRules.add(rule);
            }
        }

        // The adapter reads filteredRules directly, so the filtering above has to finish before
        // the adapter is attached.
        adapter = new RuleAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Binds the goods one rule matched into the nested XLinearLayout; getCount reports the size of
     * the data given through setData.
     */
    public class HitRuleAdapter extends XLinearLayoutAdapter<ConfirmOrderResponse.HitRule> {

        public HitRuleAdapter(Context context) {
            super(context, R.layout.pos_choice_promotionrule_child_item);
        }

        @Override
        public int getCount() {
            return getDataSize();
        }

        @Override
        public View getItemView(int i, View view, ViewGroup viewGroup, boolean flag) {
            // A new holder looks up the child views on every call; the passed view is filled and
            // returned as the row.
            HitRuleItemHolder holder = new HitRuleItemHolder(view);
            ConfirmOrderResponse.HitRule hitRule = items.get(i);
            // Quantity shows as "x" plus the sale amount, e.g. 3 gives "x3".
            holder.numberView.setText("x" + hitRule.getSaleAmount());
            holder.nameView.setText(hitRule.getGoodsName());
            String salePriceStr = "销售金额: ¥" + MoneyFormatter.formatPrice(hitRule.getShouldPay());
            SpannableString salePrice = new SpannableString(salePriceStr);
            // Index 5 is the space after the colon, so the four-character label and colon keep the
            // default color and the rest is colored; if formatPrice gives 12.00, the string has
            // length 12 and the span covers indexes 5 to 12.
            salePrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._121212)), 5, salePriceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.priceView.setText(salePrice);

            String priceStr = "优惠金额: ¥" + MoneyFormatter.formatPrice(hitRule.getRuleDiscountPrice());
            SpannableString finalPrice = new SpannableString(priceStr);
            // Same split as the sale amount, using the _de302e color for the discount part.
            finalPrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._de302e)), 5, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.discountView.setText(finalPrice);
            return view;
        }
    }

    public class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public RuleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.pos_choice_promotionrule_item, viewGroup, false);
            return new RuleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            RuleViewHolder holder = (RuleViewHolder) viewHolder;
            ConfirmOrderResponse.Rule rule = filteredRules.get(i);

            String priceStr = "优惠金额: ¥" + MoneyFormatter.formatPrice(rule.getRuleDiscountPrice());
            // A hitFlag of 0 shows the disable image, grays the name and leaves the amount plain;
            // any other value darkens the name and colors the amount from index 5, as in the child
            // rows.
            if (rule.getHitFlag() == 0) {
                holder.disableView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(Color.parseColor("#666666"));
                holder.priceView.setText(priceStr);
            } else {
                holder.disableView.setVisibility(View.GONE);
                holder.nameView.setTextColor(Color.parseColor("#121212"));
                SpannableString finalPrice = new SpannableString(priceStr);
                finalPrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._de302e)), 5, priceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(finalPrice);
            }

            holder.nameView.setText(rule.getRuleName());
            holder.typeView.setText("方案类型: " + rule.getRuleTypeName());

            // With no matched goods the detail block is hidden and no child adapter or toggle
            // listener is set for this bind.
            if (rule.getHitSkuList() == null || rule.getHitSkuList().isEmpty()) {
                holder.layoutView.setVisibility(View.GONE);
            } else {
                holder.layoutView.setVisibility(View.VISIBLE);
                // A new child adapter is built on each bind because holders are reused across
                // rules, so the nested list always shows the current rule's goods.
                holder.childAdapter = new HitRuleAdapter(PosChoicePromotionRuleActivity.this);
                holder.childAdapter.setData(rule.getHitSkuList());
                holder.listView.setAdapter(holder.childAdapter);
                // Toggle text, arrow and list visibility are restored from rule.isOpen, so a
                // reused row shows the state chosen for its current rule.
                holder.toggleView.setText(rule.isOpen() ? "收起详情" : "查看详情");
                holder.toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rule.isOpen() ? R.drawable.pos_up_arrow : R.drawable.pos_down_arrow, 0);
                holder.listView.setVisibility(rule.isOpen() ? View.VISIBLE : View.GONE);
                // Replaced on every bind and captures this rule and holder; it flips the flag on
                // the rule and updates only this row's views, without notifying the adapter.
                holder.toggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rule.isOpen()) {
                            rule.setOpen(false);
                            holder.toggleView.setText("查看详情");
                            holder.toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pos_down_arrow, 0);
                            holder.listView.setVisibility(View.GONE);
                        } else {
                            rule.setOpen(true);
                            holder.toggleView.setText("收起详情");
                            holder.toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pos_up_arrow, 0);
                            holder.listView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // An empty filter result gives a count of 0.
            return filteredRules != null ? filteredRules.size() : 0;
        }
    }

    /**
     * Looks the row's views up once when the holder is created; childAdapter holds the adapter set
     * by the latest bind.
     */
    public class RuleViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView disableView;
        public TextView typeView;
        public TextView priceView;
        public LinearLayout layoutView;
        public XLinearLayout listView;
        public TextView toggleView;

        public HitRuleAdapter childAdapter;

        public RuleViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            disableView = itemView.findViewById(R.id.disable);
            typeView = itemView.findViewById(R.id.type);
            priceView = itemView.findViewById(R.id.price);
            layoutView = itemView.findViewById(R.id.layout);
            listView = itemView.findViewById(R.id.listview);
            toggleView = itemView.findViewById(R.id.toggle);
        }
    }

    /**
     * Holder for a child row; getItemView creates a new one on each call, so these lookups repeat
     * every time.
     */
    public class HitRuleItemHolder {

        public TextView numberView;
        public TextView nameView;
        public TextView priceView;
        public TextView discountView;

        public HitRuleItemHolder(View view) {
            numberView = view.findViewById(R.id.number);
            nameView = view.findViewById(R.id.name);
            priceView = view.findViewById(R.id.price);
            discountView = view.findViewById(R.id.discount);
        }
    }
}
