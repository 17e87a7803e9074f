/*
 * Shows a return bill and refunds it through the chosen pay type. onCreate reads the ids, picks
 * the order id, hands them to the presenter and asks for the bill. The presenter's results return
 * through the View methods as labels or toasts. Pay types arrive through the list callback set in
 * createRecyclerAdapter and are kept in payTypes; the refund button sends whichever entry is
 * selected there.
 */
package com.quarinex.pos.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.pos.R;
import com.quarinex.pos.event.ClearEvent;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.PaidListBean;
import com.quarinex.pos.model.PayTypeInfo;
import com.quarinex.pos.presenter.PosGoodsReturnContract;
import com.quarinex.pos.presenter.PosGoodsReturnPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;
import router.Route;

/**
 * The return cashier ("goodsreturn"): the return bill made from the return cart (extras "uid",
 * "posid", "companyid") or given (after-sale "newOrderId", pending "orderid"), refunded through
 * the pay types listed; "完成退货" commits the return and prints its ticket.
 */
@Route(path = "goodsreturn")
public class PosProductReturnCashierActivity extends BaseRecyclerRefreshActivity<PosGoodsReturnContract.View, PosGoodsReturnPresenter, PayTypeInfo>
        implements PosGoodsReturnContract.View {

    /**
     * Filled only by the list callback; each success replaces it and redraws the list.
     */
    private final List<PayTypeInfo> payTypes = new ArrayList<>();
    private PayTypeAdapter adapter;
    private TextView orderView;
    private TextView refundedView;
    private TextView shouldRefundView;
    private String uid;
    private String posId;
    private String companyId;

    @Override
    public int getLayoutId() {
        return R.layout.pos_activity_goods_return_cashier;
    }

    @Override
    public PosGoodsReturnPresenter createPresenter() {
        return new PosGoodsReturnPresenter();
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new PayTypeAdapter();
        mPresenter.setListCallbacks(new DataCallback<PayTypeInfo>() {
            @Override
            public void onSuccess(List<PayTypeInfo> data) {
                payTypes.clear();
                payTypes.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        }, null);
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, "退货收银", null, true);
        orderView = findViewById(R.id.tv_order_id);
        refundedView = findViewById(R.id.tv_refunded);
        shouldRefundView = findViewById(R.id.tv_should_refund);
        // Null extras are replaced by an empty Bundle, so the ids read as null instead of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        uid = extras.getString("uid");
        posId = extras.getString("posid");
        companyId = extras.getString("companyid");
        // isOrderReturn true takes newOrderId, otherwise orderid; with neither set, orderId is
        // null.
        String orderId = extras.getBoolean("isOrderReturn") ? extras.getString("newOrderId") : extras.getString("orderid");
        mPresenter.setParams(uid, posId, companyId, orderId);
        // Refund sends the selected pay type, or null when none is ticked; the other arguments are
        // passed as null.
        findViewById(R.id.tv_refund).setOnClickListener(v -> mPresenter.submitPayment(null, null, null, selectedPayType()));
        // Commit passes 0 and nulls together with the stored user, company and pos ids.
        findViewById(R.id.tv_submit).setOnClickListener(v -> mPresenter.saveReturnOrder(0, uid, companyId,
                null, null, posId, null));
        mPresenter.getConfirmOrder();
    }

    /**
     * Returns the first ticked entry in list order.
     */
    private PayTypeInfo selectedPayType() {
        for (PayTypeInfo type : payTypes) {
            if (type.isSelect()) {
                return type;
            }
        }
        return null;
    }

    @Override
    public void showPayInfo(String discontAmount, String discontCode, String orderPay, String orderShouldPay, String deptOrderId) {
        orderView.setText("退货单号：" + deptOrderId);
        refundedView.setText("已退金额：" + orderPay);
        shouldRefundView.setText("待退金额：" + orderShouldPay);
    }

    @Override
    public void showPaySuccess(PaidListBean paidListBean, PayTypeInfo info, String msg, CardListResponse.GiveDiscountModel _ZSFX_CLASS) {
        showToast(msg);
    }

    @Override
    public void showTip(String s) {
        showToast(s);
    }

    @Override
    public void showChange(BigDecimal change) {
        // The change is divided by 100 for display, e.g. 150 shows 1.50.
        showToast("找零：" + change.movePointLeft(2).toPlainString());
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    /** 1: the bill is fully refunded. */
    @Override
    public void setResultValue(int result) {
        // Any other result shows nothing.
        if (result == 1) {
            showToast("退款已完成");
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /** The return is done: the return screens start over with an empty cart. */
    @Override
    public void finishPage() {
        // ClearEvent is posted before finish, so listening screens empty the cart.
        EventBusHelper.post(new ClearEvent());
        finish();
    }

    private class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pos_pay_type_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PayTypeInfo type = payTypes.get(position);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(type.getPayment_name());
            holder.itemView.findViewById(R.id.choice).setSelected(type.isSelect());
            holder.itemView.setOnClickListener(v -> {
                // The presenter decides the selection. The whole list is redrawn because another
                // row's tick may change too.
                mPresenter.selectPayType(type);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return payTypes.size();
        }
    }
}
