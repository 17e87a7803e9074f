/*
 * Turns a mixed list of model objects into RecyclerView rows for a "mine" screen, with two custom
 * row kinds: an amount and member summary built from SdeerMineModel, and a task list built from
 * LTMineTaskList. getRealItemViewType picks the kind from the runtime class of each data item,
 * onCreateRealViewHolder inflates the matching layout, and onBindRealViewHolder sends the item to
 * the binder for that class. Any other class falls through to the base adapter. Every summary row
 * reads and writes one persisted boolean preference that decides whether the commission amount or
 * its icon is shown.
 */
package com.quarinex.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.utils.preferences.PreferencesHelper;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.mine.R;
import com.quarinex.mine.fragment.CMSMineFragmentNew;
import com.quarinex.mine.model.LTMineTaskItem;
import com.quarinex.mine.model.LTMineTaskList;
import com.quarinex.mine.model.SdeerMineModel;
import com.daldenia.component.util.image.ImageLoader;

public class LTMineAdapter extends KWRecyclerLoadMoreAdapter<Object> {
    /**
     * The two type ids link a data class to its layout: getRealItemViewType returns them and
     * onCreateRealViewHolder matches on them, so they must stay distinct.
     */
    public static final int TYPE_AMOUNT_DESC = 3145759;
    public static final int TYPE_TASK = 3145775;
    /**
     * Preference key for whether the commission amount is revealed; it defaults to false, so a
     * first bind shows the icon instead of the amount.
     */
    private static final String KEY_IS_SHOW_MISSION = "key_is_show_mission";
    public CMSMineFragmentNew fragment;

    public LTMineAdapter(Context context, CMSMineFragmentNew fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Load-more is off, so the list is bound as given without requesting further pages.
     */
    @Override
    public boolean needLoadMore() {
        return false;
    }

    @Override
    public boolean showFooterViewOfHint() {
        return false;
    }

    /**
     * Rebuilds the task views on every bind. The container is cleared first so a reused holder
     * keeps no child views from an earlier bind, then one view is inflated per LTMineTaskItem in
     * list order; a null or empty item list leaves the container empty.
     */
    private void bindMineTaskList(RecyclerViewHolder holder, LTMineTaskList lt) {
        LinearLayout llContainer = (LinearLayout) holder.findView(R.id.ll_container);
        llContainer.removeAllViews();
        if (lt.getItems() != null && !lt.getItems().isEmpty()) {
            for (int i = 0; i < lt.getItems().size(); i++) {
                LTMineTaskItem item = lt.getItems().get(i);
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.tlr_layout_mine_task_item, llContainer, false);
                ImageView imageView = itemView.findViewById(R.id.iv_icon);
                TextView textView = itemView.findViewById(R.id.tv_name);
                // A non-zero local resource id wins, and the image URL is loaded only when the id
                // is 0, so an item with both shows the bundled icon.
                if (item.getIcon() != 0) {
                    imageView.setImageResource(item.getIcon());
                } else {
                    ImageLoader.loadImage(item.getImage(), imageView, null);
                }

                textView.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracks the tap with the track_value string filled with "Tabname" and the
                        // item title, then opens the item link through the router; the open is
                        // skipped when the hub or its router is null.
                        trackOnItem(String.format(itemView.getContext().getString(R.string.track_value), "Tabname", item.getTitle()));
                        if (ComponentHub.getInstance() != null && ComponentHub.getInstance().getRouter() != null) {
                            ComponentHub.getInstance().getRouter().kwOpenRouter(mContext, item.getLink());
                        }
                    }
                });
                // The child was inflated with attachToRoot false, so it has to be added to the
                // container here.
                llContainer.addView(itemView);
            }
        }


    }

    /**
     * Chooses one of two modes from model.commissionOff. When it equals "0", only the member title
     * and count show and every commission view is hidden. Any other value, null included, shows
     * the commission group, the VIP count and one of amount or icon. TextUtils.equals accepts
     * null, so a null flag takes the commission branch.
     */
    private void bindAmountDesc(RecyclerViewHolder holder, SdeerMineModel model) {
        TextView tvMemberTitle = (TextView) holder.findView(R.id.tv_member_count_title);
        TextView tvMemberCount = (TextView) holder.findView(R.id.tv_member_count);
        Group groupShowCommission = (Group) holder.findView(R.id.group_show_commission);
        TextView tvAmount = (TextView) holder.findView(R.id.tv_commission_account);
        View ivIcon = holder.findView(R.id.iv_commission);

        if (TextUtils.equals(model.commissionOff, "0")) {
            tvMemberTitle.setVisibility(View.VISIBLE);
            tvMemberCount.setVisibility(View.VISIBLE);
            groupShowCommission.setVisibility(View.GONE);
            tvAmount.setVisibility(View.GONE);
            ivIcon.setVisibility(View.GONE);
            // Formats the VIP count with %d followed by a unit character, so 12 is shown as "12"
            // plus that character.
            tvMemberCount.setText(String.format("%d人", model.vipCount));
        } else {
            tvMemberTitle.setVisibility(View.GONE);
            tvMemberCount.setVisibility(View.GONE);
            groupShowCommission.setVisibility(View.VISIBLE);
            TextView tvMemberNumber = (TextView) holder.findView(R.id.tv_vip_account);
            View rlCommission = holder.findView(R.id.view_commission);

            tvMemberNumber.setText(String.valueOf(model.vipCount));
            // A null or empty amount is shown as "0".
            tvAmount.setText(TextUtils.isEmpty(model.account_amt) ? "0" : model.account_amt);
            // The first state comes from the stored flag, so the reveal choice survives rebinds
            // and restarts.
            setCommissionViewVisibility(tvAmount, ivIcon, PreferencesHelper.getBoolean(KEY_IS_SHOW_MISSION, false));
            rlCommission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggles between showing the amount and the masked icon
                    boolean isShow = PreferencesHelper.getBoolean(KEY_IS_SHOW_MISSION, false);
                    // The flag is read from preferences on each click instead of being captured at
                    // bind time, so all summary rows share one state. A stored false becomes true,
                    // and the amount is shown while the icon is hidden.
                    PreferencesHelper.putBoolean(KEY_IS_SHOW_MISSION, !isShow);
                    setCommissionViewVisibility(tvAmount, ivIcon, !isShow);
                }
            });
        }
    }

    /**
     * Keeps the amount and the icon mutually exclusive: one is VISIBLE and the other GONE.
     */
    private void setCommissionViewVisibility(TextView tvAmount, View ivIcon, boolean isShow) {
        if (isShow) {
            tvAmount.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
        } else {
            tvAmount.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getRealItemViewType(int position) {
        // Subtracts the header count so the adapter position indexes into getData(); with one
        // header, position 3 reads data item 2.
        int index = position - getHeaderViewCount();
        Object o = getData().get(index);
        if (o instanceof SdeerMineModel) {
            return TYPE_AMOUNT_DESC;
        } else if (o instanceof LTMineTaskList) {
            return TYPE_TASK;
        } else {
            return super.getRealItemViewType(position);
        }
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindRealViewHolder(holder, position);
        // Only RecyclerViewHolder instances are bound here, because both binders find their views
        // through its findView.
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder rcHolder = (RecyclerViewHolder) holder;
            Object model = getData().get(position);
            if (model instanceof SdeerMineModel) {
                bindAmountDesc(rcHolder, (SdeerMineModel) model);
            } else if (model instanceof LTMineTaskList) {
                bindMineTaskList(rcHolder, (LTMineTaskList) model);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Each custom type wraps its own inflated layout in a RecyclerViewHolder, and any other
        // type is created by the base adapter.
        if (viewType == TYPE_AMOUNT_DESC) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.lt_layout_mine_ammount_desc, parent, false));
        } else if (viewType == TYPE_TASK) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.tlr_layout_mine_task, parent, false));
        } else {
            return super.onCreateRealViewHolder(parent, viewType);
        }
    }

    private void trackOnItem(String name) {
    }
}
