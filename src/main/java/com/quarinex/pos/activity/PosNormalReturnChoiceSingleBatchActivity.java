/*
 * Collects the batch lines of one or more rows and writes them back on the goods row. Each row is
 * a goods or a part, with its lines shown under it. onCreate reads the extras and calls buildRows,
 * which the combination screen overrides to make one row per part. Each add or change goes through
 * editBatch: it remembers the row and index and opens the entry screen, and onActivityResult puts
 * the returned line in place. confirm checks every row's total before applyRows copies the rows
 * onto the goods and the event is posted.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.basic.base.mvp.ExBasePresenter;
import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.component.view.xlinearlayout.XLinearLayoutAdapter;
import com.quarinex.pos.R;
import com.quarinex.pos.event.NormalReturnEvent;
import com.quarinex.pos.model.AddBatchInfo;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.List;

import router.Route;

/**
 * Batch (validity) lines of a lot-controlled goods being returned ("normalreturnchoicesinglebatch";
 * extras "info" = the goods row, "addorchange" 2 when opened from the goods choice screen,
 * "isZenPin" for a gift). Each line is entered on "normalreturnsettingbatch". Confirming puts the
 * lines and their total on the row, marks it selected and hands it back through NormalReturnEvent:
 * BATCHADDSHOPCAR/BATCHADDGIFTCAR to the choice screen, ADDSHOPCAR/ADDGIFTCAR to the return cart.
 */
@Route(path = "normalreturnchoicesinglebatch")
public class PosNormalReturnChoiceSingleBatchActivity extends BSBaseActivity {

    /**
     * Request code checked in onActivityResult, so only results of the line entry screen are
     * applied.
     */
    private static final int REQUEST_BATCH = 1;

    /** The goods (or one part of a combination) whose batches are entered. */
    protected static class BatchRow {
        final String title;
        final String goodsCode;
        /** The quantity the lines must add up to; -1 when the lines set the quantity. */
        final int count;
        /**
         * A new list filled from the given one. Adding or replacing lines here does not change the
         * given list until applyRows sets this list on the goods.
         */
        final ArrayList<AddBatchInfo> batches = new ArrayList<>();

        BatchRow(String title, String goodsCode, int count, List<AddBatchInfo> batches) {
            this.title = title;
            this.goodsCode = goodsCode;
            this.count = count;
            if (batches != null) {
                this.batches.addAll(batches);
            }
        }

        /**
         * With no lines the sum is 0, which confirm treats as nothing entered when count is -1.
         */
        int sum() {
            int sum = 0;
            for (AddBatchInfo batch : batches) {
                sum += batch.getNumber();
            }
            return sum;
        }
    }

    protected QueryGoodsResponse.ProductsBean.RowsBean info;
    protected final ArrayList<BatchRow> rows = new ArrayList<>();
    private int addOrChange;
    private boolean isZenPin;
    /**
     * Together with editingIndex (-1 for a new line), this records where the returned line goes.
     * It is kept across the trip to the entry screen because the result only arrives later in
     * onActivityResult.
     */
    private BatchRow editingRow;
    private int editingIndex;
    private RecyclerView.Adapter<RowHolder> adapter;

    @Override
    public ExBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_list_commit_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        StatusBarUtil.setStatusBarBackground(this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBar, this, "效期录入");
        info = (QueryGoodsResponse.ProductsBean.RowsBean) getIntent().getSerializableExtra("info");
        addOrChange = getIntent().getIntExtra("addorchange", 0);
        isZenPin = getIntent().getBooleanExtra("isZenPin", false);
        buildRows();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.comfirm).setOnClickListener(v -> confirm());
    }

    /**
     * Single goods: one row with count -1, so the return quantity is whatever the lines add up to.
     */
    protected void buildRows() {
        rows.add(new BatchRow(info.getSkuTitle(), info.getErpCode(), -1, info.getAddBatchInfoList()));
    }

    /** Writes the confirmed lines back on the goods row. */
    protected void applyRows() {
        // Only one row exists here. The goods' return quantity becomes the lines' total, e.g.
        // lines of 2 and 3 give 5.
        info.setAddBatchInfoList(rows.get(0).batches);
        info.setReturnNum(rows.get(0).sum());
    }

    private void confirm() {
        for (BatchRow row : rows) {
            if (row.count < 0 && row.sum() == 0) {
                showToast("请录入" + row.title + "的效期");
                return;
            }
            if (row.count >= 0 && row.sum() != row.count) {
                showToast(row.title + "效期总数据需要为" + row.count);
                return;
            }
        }
        applyRows();
        info.setSelect(true);
        NormalReturnEvent event = new NormalReturnEvent();
        event.setObject(info);
        if (addOrChange == 2) {
            event.setType(isZenPin ? NormalReturnEvent.BATCHADDGIFTCAR : NormalReturnEvent.BATCHADDSHOPCAR);
        } else {
            event.setType(isZenPin ? NormalReturnEvent.ADDGIFTCAR : NormalReturnEvent.ADDSHOPCAR);
        }
        EventBusHelper.post(event);
        finishActivity();
    }

    /** Opens the entry of a line: index -1 adds one, as long as the goods' quantity allows more. */
    private void editBatch(BatchRow row, int index) {
        AddBatchInfo batch = index < 0 ? null : row.batches.get(index);
        int others = row.sum() - (batch == null ? 0 : batch.getNumber());
        if (batch == null && row.count >= 0 && others >= row.count) {
            showToast("当前效期总数量等于商品数量，不能增加效期");
            return;
        }
        // Remembered before navigating because the result comes back later in onActivityResult.
        editingRow = row;
        editingIndex = index;
        // max_count is unlimited for rows with count -1; otherwise it is what remains of the row's
        // count after the other lines.
        Router.getInstance().build("normalreturnsettingbatch")
                .withString("goods_code", row.goodsCode)
                .withString("goods_name", row.title)
                .withParcelable("batch", batch)
                .withInt("max_count", row.count < 0 ? Integer.MAX_VALUE : row.count - others)
                .navigation(this, REQUEST_BATCH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled entry, other request codes, missing data, and the case where no row
        // was being edited.
        if (requestCode != REQUEST_BATCH || resultCode != RESULT_OK || data == null || editingRow == null) {
            return;
        }
        AddBatchInfo batch = data.getParcelableExtra("batch");
        if (editingIndex < 0) {
            editingRow.batches.add(batch);
        } else {
            editingRow.batches.set(editingIndex, batch);
        }
        // The whole list is redrawn because both the row's lines and, for count -1 rows, its shown
        // quantity change.
        adapter.notifyDataSetChanged();
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView numberView;
        final XLinearLayout<AddBatchInfo> listView;
        final BatchAdapter batchAdapter = new BatchAdapter();
        /**
         * Set on every bind. The add click reads this field at click time, so a recycled holder
         * adds to the row it currently shows.
         */
        BatchRow row;

        RowHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            numberView = itemView.findViewById(R.id.tv_number);
            listView = itemView.findViewById(R.id.list_view);
            listView.setAdapter(batchAdapter);
            // Gives the line adapter its holder, so the change buttons reach whichever row is
            // bound now.
            batchAdapter.holder = this;
            itemView.findViewById(R.id.tv_add).setOnClickListener(v -> editBatch(row, -1));
        }
    }

    class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pos_batch_input_product_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            BatchRow row = rows.get(position);
            holder.row = row;
            holder.titleView.setText(row.title);
            // Rows with count -1 show the lines' current sum instead of a fixed quantity.
            holder.numberView.setText("数量：" + (row.count < 0 ? row.sum() : row.count));
            holder.batchAdapter.setData(row.batches);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    class BatchAdapter extends XLinearLayoutAdapter<AddBatchInfo> {
        RowHolder holder;

        BatchAdapter() {
            super(PosNormalReturnChoiceSingleBatchActivity.this, R.layout.pos_item_change_batch_item);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent, boolean isLast) {
            AddBatchInfo batch = getItem(position);
            ((TextView) view.findViewById(R.id.val_barcode)).setText("效期条码:" + batch.getValBarCode());
            ((TextView) view.findViewById(R.id.name)).setText("批        号:" + batch.getBatchNo());
            ((TextView) view.findViewById(R.id.make_date)).setText("生产日期:" + batch.getStartTime());
            ((TextView) view.findViewById(R.id.expire_date)).setText("到期日期:" + batch.getEndTime());
            ((TextView) view.findViewById(R.id.number)).setText("数        量:" + batch.getNumber());
            // The position is captured when the line is drawn; the click edits that line index of
            // the holder's current row.
            view.findViewById(R.id.change).setOnClickListener(v -> editBatch(holder.row, position));
            return view;
        }
    }
}
