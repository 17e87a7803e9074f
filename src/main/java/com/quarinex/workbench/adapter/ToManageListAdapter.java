/*
 * onCreateRealViewHolder builds each row as a vertical LinearLayout holding two text views.
 * onBindRealViewHolder fills those views by child index, so both methods must keep the same order:
 * the name line first, then the payment line. Each bind replaces the row's click listener, which
 * captures that position's member.
 */
package com.quarinex.workbench.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.router.Router;
import com.quarinex.workbench.model.ToManageList;

/**
 * Members to maintain: one row a member (name, level, total paid and last deal time); a tap opens
 * the member's detail page.
 */
public class ToManageListAdapter extends KWRecyclerLoadMoreAdapter<ToManageList.MemberListBean> {

    public ToManageListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.addView(new TextView(mContext));
        row.addView(new TextView(mContext));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolder(mContext, row);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToManageList.MemberListBean member = getItem(position);
        // Child 0 gets the name, with the level appended after two spaces when present. Child 1
        // gets the total paid, shown as 0 when null, plus the last deal time when it is non-empty.
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(member.getTrueName()
                + (TextUtils.isEmpty(member.getMemberLevelStr()) ? "" : "  " + member.getMemberLevelStr()));
        ((TextView) row.getChildAt(1)).setText("累计消费：" + (member.getDealTotalPayment() == null ? "0" : member.getDealTotalPayment())
                + (TextUtils.isEmpty(member.getDealGenTime()) ? "" : "  最近交易：" + member.getDealGenTime()));
        // String.valueOf turns the uid into text for the route's "uid" extra.
        row.setOnClickListener(v -> Router.getInstance().build("lsmemberdetial")
                .withString("uid", String.valueOf(member.getUid())).navigation(mContext));
    }
}
