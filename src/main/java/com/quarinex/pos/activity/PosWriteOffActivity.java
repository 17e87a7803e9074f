/*
 * Writes off uses from a member's or a sale's service packages, then closes once the print text is
 * ready. The activity keeps its own rows and inline adapter. createRecyclerAdapter registers a
 * callback with the presenter, so each loaded list replaces the rows, and load errors show as
 * toasts. A tap on a row remembers its position and opens the detail screen for a result; an OK
 * result replaces that row both here and in the presenter. Confirm starts disabled until
 * setSubmitEnabled(true) is called, and submitWriteOff runs only after the confirm dialog is
 * accepted.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshActivity;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.pos.R;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosWriteOffModel;
import com.quarinex.pos.presenter.PosWriteOffContract;
import com.quarinex.pos.presenter.PosWriteOffPresenter;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.List;

import callback.ActionCallback;
import callback.DataCallback;
import router.Route;

/**
 * Service-package write-off ("afterverification"; extras "uid" of the member, or "orderCode" of
 * a sale, and optional "nameOrCode"): the usable packages, each opened in its detail
 * ("verificationdetail") to choose the uses, then written off together and the slip printed.
 */
@Route(path = "afterverification")
public class PosWriteOffActivity extends BaseRecyclerRefreshActivity<PosWriteOffContract.View, PosWriteOffPresenter, PosWriteOffModel.UsableListBean>
        implements PosWriteOffContract.View, PosWriteOffContract.ItemActionListener {

    /**
     * Request code that marks results coming back from the detail screen.
     */
    private static final int REQUEST_DETAIL = 1;

    /**
     * Rows shown by the adapter: replaced in full by the list callback, and changed one row at a
     * time by detail results.
     */
    private final List<PosWriteOffModel.UsableListBean> rows = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pos_item_text_row, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each row shows the package name and the remaining uses; for example, 3 left reads
            // "剩余3次".
            PosWriteOffModel.UsableListBean bean = rows.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getPkgName());
            ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText("剩余" + bean.getSurplusNum() + "次");
            holder.itemView.findViewById(R.id.iv_select).setSelected(bean.isSelect());
            // The position is read when the row is tapped, not when it is bound; a detached row
            // reports -1, which onActivityResult then ignores.
            holder.itemView.setOnClickListener(v -> onUseItem(bean, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };
    /**
     * -1 means no detail screen is open for any row.
     */
    private int detailPosition = -1;

    @Override
    public int getLayoutId() {
        // The layout must provide the tv_confirm button used for submitting.
        return R.layout.pos_activity_recharge;
    }

    @Override
    public PosWriteOffPresenter createPresenter() {
        return new PosWriteOffPresenter();
    }

    @Override
    public RecyclerView.Adapter createRecyclerAdapter() {
        // The callback is registered here, next to the adapter it refreshes; the second argument
        // is null.
        mPresenter.setListCallbacks(new DataCallback<PosWriteOffModel.UsableListBean>() {
            @Override
            public void onSuccess(List<PosWriteOffModel.UsableListBean> data) {
                // The whole list is swapped and redrawn on each successful load.
                rows.clear();
                rows.addAll(data);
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
        TitleBarUtil.initTitleBar(getTitleBarLayout(), this, "核销", null, true);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> showConfirmDialog());
        // Submitting stays off until the presenter calls setSubmitEnabled(true).
        setSubmitEnabled(false);
        // The system parameters are requested as soon as the screen is created, before the search
        // keys are set in onPostCreate.
        mPresenter.getSystemParams();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The order number is requested before the search keys are set; both calls run after
        // onCreate.
        mPresenter.getOrderNumber();
        mPresenter.setSearchKeys(getIntent().getStringExtra("uid"), getIntent().getStringExtra("orderCode"),
                getIntent().getStringExtra("nameOrCode"));
    }

    @Override
    public void onUseItem(PosWriteOffModel.UsableListBean bean, int position) {
        // The position is kept so the detail screen's result can be put back into the same row.
        detailPosition = position;
        Router.getInstance().build("verificationdetail").withSerializable("info", bean).navigation(this, REQUEST_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results of the detail request are used; a cancel leaves the row as it was.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK && data != null) {
            PosWriteOffModel.UsableListBean bean = (PosWriteOffModel.UsableListBean) data.getSerializableExtra("info");
            // The range check drops stale positions; for example, if the list was reloaded with 2
            // rows while detail row 4 was open, the result is ignored.
            if (bean != null && detailPosition >= 0 && detailPosition < rows.size()) {
                // The list here, the presenter's copy and the drawn row are updated together so
                // they match.
                rows.set(detailPosition, bean);
                mPresenter.updateUsableItem(bean, detailPosition);
                adapter.notifyItemChanged(detailPosition);
            }
        }
    }

    @Override
    public void finishWriteOff() {
        // Only a toast here; the screen closes later, in getPrinteTextFinish.
        showToast("核销成功");
    }

    @Override
    public void setMemberInfo(MemberLoginInfo memberInfo) {
        // The title changes only when member info arrives; null leaves it as it was.
        if (memberInfo != null) {
            getTitleBarLayout().setTitle("核销 " + memberInfo.getReal_name());
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        findViewById(R.id.tv_confirm).setEnabled(enabled);
    }

    @Override
    public void showOrderNumber(String orderNumber) {
        // setMemberInfo and showOrderNumber both write the title, so whichever runs last is shown.
        getTitleBarLayout().setTitle("核销 " + orderNumber);
    }

    @Override
    public void showEmptyView() {
        showToast("暂无可核销套餐");
    }

    @Override
    public void showConfirmDialog() {
        showErrorDialog(BaseConfirmDialog.createConfirm("核销", "确认核销所选项目？", false, new ActionCallback() {
            @Override
            public void onConfirm() {
                // The write-off is submitted only if the cashier confirms; cancelling does
                // nothing.
                mPresenter.submitWriteOff();
            }

            @Override
            public void onCancel() {
            }
        }));
    }

    @Override
    public void getPrinteTextFinish() {
        // The screen closes only when the print text is ready, after a successful write-off.
        finish();
    }
}
