/*
 * Lets the cashier pick one suspended order from a list passed in by the caller, and returns it.
 * onCreate reads the list extra together with "orderNo" and "mobile" and hands all three to the
 * presenter's setScheduleData. A missing list is replaced by an empty one, so the presenter always
 * receives a list. The adapter shows each order's uid, and a tap on a row returns that order as
 * "suspend_model" with RESULT_OK and closes the screen.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.adapter.adapters.AbsAdapter;
import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.pos.R;
import com.quarinex.pos.model.DiaoDanResponse;
import com.quarinex.pos.presenter.PosScheduleOrderContract;
import com.quarinex.pos.presenter.PosScheduleOrderPresenter;

import java.util.ArrayList;

import router.Route;

/**
 * Chooser of the suspended orders ("diaoDanResponse") the sale or return screen may recall; the
 * chosen one goes back as "suspend_model".
 */
@Route(path = "scheduleorder")
public class PosScheduleOrderActivity extends BaseRecyclerRefreshActivity<PosScheduleOrderContract.View,
        PosScheduleOrderPresenter, DiaoDanResponse.SuspendListBean> implements PosScheduleOrderContract.View {

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_schedule_order;
    }

    @Override
    public PosScheduleOrderPresenter createPresenter() {
        return new PosScheduleOrderPresenter();
    }

    /**
     * The cast is unchecked because the extra comes back as a plain Serializable; the element type
     * is not checked at runtime.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<DiaoDanResponse.SuspendListBean> list =
                (ArrayList<DiaoDanResponse.SuspendListBean>) getIntent().getSerializableExtra("diaoDanResponse");
        // The list is passed only if present; null becomes a new empty list, so the presenter
        // never gets null from this screen.
        getPresenter().setScheduleData(getIntent().getStringExtra("orderNo"), getIntent().getStringExtra("mobile"),
                list == null ? new ArrayList<>() : list);
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        return new AbsAdapter<DiaoDanResponse.SuspendListBean>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pos_item_text_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each row shows only the order's uid, and setText gets it unchanged.
                DiaoDanResponse.SuspendListBean order = getItem(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(order.getUid());
                holder.itemView.setOnClickListener(v -> {
                    // The order object captured when the row was bound is the one returned, so a
                    // tap always returns the row it was bound to.
                    Intent data = new Intent();
                    data.putExtra("suspend_model", order);
                    setResult(RESULT_OK, data);
                    // The result is set before finish, so the caller receives it.
                    finish();
                });
            }
        };
    }
}
