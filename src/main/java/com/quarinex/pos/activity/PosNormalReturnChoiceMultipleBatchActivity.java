package com.quarinex.pos.activity;

import com.quarinex.pos.model.QueryGoodsResponse;

import router.Route;

/**
 * Batch (validity) lines of a combination being returned ("normalreturnchoicemultiplebatch"; same
 * extras as the single-goods screen): one row per lot-controlled part, whose lines must add up to
 * the part's return quantity. Confirming puts each part's lines on the part.
 */
@Route(path = "normalreturnchoicemultiplebatch")
public class PosNormalReturnChoiceMultipleBatchActivity extends PosNormalReturnChoiceSingleBatchActivity {

    @Override
    protected void buildRows() {
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean part : info.getVecBindPo()) {
            if (part.getIslotcontrolX() == 1) {
                // The choice screen sets each part's return quantity; from a scan it is the part's count.
                int quantity = part.getReturnNum() > 0 ? part.getReturnNum() : part.getCount();
                rows.add(new BatchRow(part.getSkuTitleX(), part.getErpCodeX(), quantity, part.getAddBatchInfoList()));
            }
        }
    }

    @Override
    protected void applyRows() {
        int index = 0;
        for (QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean part : info.getVecBindPo()) {
            if (part.getIslotcontrolX() == 1) {
                part.setReturnNum(rows.get(index).count);
                part.setAddBatchInfoList(rows.get(index++).batches);
            }
        }
    }
}
