/*
 * Builds its layout in code: a head row with two month labels and a detail label, then a vertical
 * container that setData refills with one TextView per item. Taps only post events or navigate,
 * and never change the month selection themselves. The selection follows targetType on the next
 * setData call, and both switchMonth and the detail tap read the model setData stored.
 */
package com.quarinex.cms4.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.cms4.Events;
import com.quarinex.cms4.model.Cms4Model52001;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.router.Router;

/**
 * The target-board card (CMS module 52001): a month switch (this month / last month, posting
 * {@link Events.ChangeTargetTypeEvent}), the detail link, and one row per index
 * (title, achieved amount, target, rate) in the colour the row carries.
 */
public class Cms4View52001 extends LinearLayout {

    private final TextView thisMonth;
    private final TextView lastMonth;
    private final TextView detail;
    private final LinearLayout rows;
    private Cms4Model52001 model;

    public Cms4View52001(Context context) {
        this(context, null);
    }

    public Cms4View52001(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout head = new LinearLayout(context);
        thisMonth = new TextView(context);
        thisMonth.setText("本月");
        lastMonth = new TextView(context);
        lastMonth.setText("上月");
        detail = new TextView(context);
        detail.setText("详情");
        detail.setGravity(Gravity.END);
        head.addView(thisMonth);
        head.addView(lastMonth);
        // Zero width with weight 1 lets detail take the rest of the head row, and END gravity
        // pushes its text to the right edge.
        head.addView(detail, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(head);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        thisMonth.setOnClickListener(v -> switchMonth(1));
        lastMonth.setOnClickListener(v -> switchMonth(2));
        detail.setOnClickListener(v -> {
            // Navigates only when a non-empty url is present, so a tap before setData, or with a
            // null or empty url, does nothing.
            if (model != null && model.getData() != null && !TextUtils.isEmpty(model.getData().getUrl())) {
                Router.getInstance().build(model.getData().getUrl()).navigation(getContext());
            }
        });
    }

    private void switchMonth(int targetType) {
        // Posting is skipped when the tapped month is already the model's; with no model or data,
        // every tap posts.
        if (model != null && model.getData() != null && model.getData().getTargetType() == targetType) {
            return;
        }
        EventBusHelper.post(new Events.ChangeTargetTypeEvent(targetType));
    }

    /** Shows the card; a null model or data shows no rows. */
    public void setData(Cms4Model52001 model, Object extra) {
        this.model = model;
        rows.removeAllViews();
        Cms4Model52001.DataBean data = model == null ? null : model.getData();
        // Missing data counts as this month; any other type, for example 0 or 2, selects last
        // month.
        int type = data == null ? 1 : data.getTargetType();
        thisMonth.setSelected(type == 1);
        lastMonth.setSelected(type != 1);
        if (data == null || data.getList() == null) {
            return;
        }
        for (Cms4Model52001.DataBean.ItemBean item : data.getList()) {
            TextView row = new TextView(getContext());
            // For title Sales, amount 80, target 100 and percent 80%, the row reads "Sales  80 /
            // 100  80%"; a null field appears as the text null.
            row.setText(item.getTitle() + "  " + item.getAmount() + " / " + item.getTarget() + "  " + item.getPercent());
            row.setTextColor(item.getTextColor());
            rows.addView(row);
        }
    }

    public int getRowCount() {
        return rows.getChildCount();
    }
}
