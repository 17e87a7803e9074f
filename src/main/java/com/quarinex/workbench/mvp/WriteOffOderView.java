package com.quarinex.workbench.mvp;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.workbench.model.WriteOffModel;

/** What WriteOffOderPresenter hands the write-off order list. */
public interface WriteOffOderView extends BSBaseView {

    void showOrderList(WriteOffModel model);

    void showLoadError(String msg);
}
