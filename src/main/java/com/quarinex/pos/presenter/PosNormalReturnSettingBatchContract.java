package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.QueryBatchInfoResponse;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * 普通退货设置批次的接口契约
 */
public interface PosNormalReturnSettingBatchContract {

    /**
     * 查询批次信息的动作
     */
    interface BatchQueryActions {
        /**
         * A null callback means only the view is updated. Because the callback returns Unit, a
         * Java implementation must return Unit.INSTANCE.
         */
        void queryBatchInfo(String erpCode, Function1<ArrayList<QueryBatchInfoResponse.QueryBatchInfo>, kotlin.Unit> currentRemarkVO);
    }

    interface View extends BSBaseView {
        void showBatchList(ArrayList<QueryBatchInfoResponse.QueryBatchInfo> data);

        void showBatchLoadError(String message);
    }
}
