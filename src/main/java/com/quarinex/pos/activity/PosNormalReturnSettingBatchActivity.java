/*
 * Edits one batch line. The quantity starts at the given line's number, or 1 for a new line. The
 * presenter's queryBatchByGoods answer arrives in showBatchList, which picks the control entry for
 * this goods code and enables and fills only the required fields. confirm needs that entry, every
 * required field, and a quantity from 1 to max_count. It then writes the fields into the given
 * line or a new one and returns it.
 */
package com.quarinex.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.utils.TitleBarUtil;
import com.quarinex.component.util.statusbar.StatusBarUtil;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.pos.R;
import com.quarinex.pos.model.AddBatchInfo;
import com.quarinex.pos.model.QueryBatchInfoResponse;
import com.quarinex.pos.presenter.PosNormalReturnSettingBatchContract;
import com.quarinex.pos.presenter.PosNormalReturnSettingBatchPresenter;

import java.util.ArrayList;

import router.Route;

/**
 * Entry of one batch (validity) line of a returned goods ("normalreturnsettingbatch"; extras
 * "goods_code", "goods_name", "batch" = the line to change or none for a new one, "max_count" = the
 * most this line may hold). Which fields are required comes from the goods' batch control
 * (PosNormalReturnSettingBatchPresenter); fields that are not required stay empty. Confirming
 * returns the line as "batch".
 */
@Route(path = "normalreturnsettingbatch")
public class PosNormalReturnSettingBatchActivity extends BSBaseActivity<PosNormalReturnSettingBatchContract.View, PosNormalReturnSettingBatchPresenter>
        implements PosNormalReturnSettingBatchContract.View {

    private EditText barcodeView;
    private EditText batchNoView;
    private EditText startTimeView;
    private EditText endTimeView;
    private TextView numberView;
    private String goodsCode;
    /**
     * The line passed in; when present it is filled and returned instead of a new object.
     */
    private AddBatchInfo batch;
    /**
     * Defaults to no limit when the extra is absent.
     */
    private int maxCount;
    /**
     * Stays null until showBatchList finds an entry for this goods code; confirm refuses to
     * proceed while it is null.
     */
    private QueryBatchInfoResponse.QueryBatchInfo batchControl;

    @Override
    public PosNormalReturnSettingBatchPresenter createPresenter() {
        return new PosNormalReturnSettingBatchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pos_normal_return_setting_batch_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        StatusBarUtil.setStatusBarBackground(this, titleBar, R.drawable.bzui_titlebar_background, 255, true);
        TitleBarUtil.setupTitleBar(titleBar, this, "效期录入");
        barcodeView = findViewById(R.id.edt_barcode);
        batchNoView = findViewById(R.id.batchno);
        startTimeView = findViewById(R.id.stime);
        endTimeView = findViewById(R.id.etime);
        numberView = findViewById(R.id.number);
        goodsCode = getIntent().getStringExtra("goods_code");
        batch = getIntent().getParcelableExtra("batch");
        maxCount = getIntent().getIntExtra("max_count", Integer.MAX_VALUE);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("goods_name"));
        numberView.setText(String.valueOf(batch == null ? 1 : batch.getNumber()));
        findViewById(R.id.iv_subtract).setOnClickListener(v -> {
            int number = Integer.parseInt(numberView.getText().toString());
            // The count stops at 0, and confirm then refuses a zero quantity.
            if (number > 0) {
                numberView.setText(String.valueOf(number - 1));
            }
        });
        // Plus has no upper limit here; max_count is checked only on confirm.
        findViewById(R.id.iv_add).setOnClickListener(v ->
                numberView.setText(String.valueOf(Integer.parseInt(numberView.getText().toString()) + 1)));
        findViewById(R.id.comfirm).setOnClickListener(v -> confirm());
        getPresenter().queryBatchByGoods(goodsCode);
    }

    @Override
    public void showBatchList(ArrayList<QueryBatchInfoResponse.QueryBatchInfo> data) {
        // The loop does not stop at a match, so when several entries share the code, the last one
        // is used.
        for (QueryBatchInfoResponse.QueryBatchInfo info : data) {
            if (TextUtils.equals(goodsCode, info.getGoodsCode())) {
                batchControl = info;
            }
        }
        if (batchControl == null) {
            showToast("没有此商品效期数据");
            return;
        }
        // A blank line for a new entry, so the fields start empty.
        AddBatchInfo info = batch == null ? new AddBatchInfo() : batch;
        showField(barcodeView, batchControl.isMustInputValidateCode(), info.getValBarCode(), "请扫描效期条码");
        showField(batchNoView, batchControl.isMustInputBatchNo(), info.getBatchNo(), "请输入批号");
        showField(startTimeView, batchControl.isMustInputProduceDate(), info.getStartTime(), "请输入生产日期");
        showField(endTimeView, batchControl.isMustInputExpireDate(), info.getEndTime(), "请输入到期日期");
    }

    private static void showField(EditText view, boolean required, String value, String hint) {
        // Fields that are not required are disabled and cleared even if the given line had a
        // value, and show "--" as their hint. A null value in a required field shows as empty.
        view.setEnabled(required);
        view.setText(required && value != null ? value : "");
        view.setHint(required ? hint : "--  ");
    }

    @Override
    public void showBatchLoadError(String message) {
        showToast(message);
    }

    private void confirm() {
        if (batchControl == null) {
            showToast("效期录入控制信息不能为空");
            return;
        }
        // The checks run in field order and stop at the first missing field, so only one toast
        // shows.
        if (missing(batchControl.isMustInputValidateCode(), barcodeView, "请输入效期条码")
                || missing(batchControl.isMustInputBatchNo(), batchNoView, "请输入批号")
                || missing(batchControl.isMustInputProduceDate(), startTimeView, "请输入生产日期")
                || missing(batchControl.isMustInputExpireDate(), endTimeView, "请输入到期日期")) {
            return;
        }
        // numberView is only ever set from String.valueOf of an int, so parsing it cannot fail.
        int number = Integer.parseInt(numberView.getText().toString());
        if (number == 0) {
            showToast("请输入退货数量");
            return;
        }
        // The line may not take the goods past the quantity being returned.
        if (number > maxCount) {
            showToast("数量最多可输入" + maxCount);
            return;
        }
        AddBatchInfo result = batch == null ? new AddBatchInfo() : batch;
        // Fields that are not required were cleared in showField, so they are stored as empty
        // strings.
        result.setValBarCode(barcodeView.getText().toString().trim());
        result.setBatchNo(batchNoView.getText().toString().trim());
        result.setStartTime(startTimeView.getText().toString().trim());
        result.setEndTime(endTimeView.getText().toString().trim());
        result.setNumber(number);
        finishActivityForResult(RESULT_OK, new Intent().putExtra("batch", result));
    }

    private boolean missing(boolean required, EditText view, String message) {
        // A value of only spaces counts as missing, since it is trimmed first.
        if (required && TextUtils.isEmpty(view.getText().toString().trim())) {
            showToast(message);
            return true;
        }
        return false;
    }
}
