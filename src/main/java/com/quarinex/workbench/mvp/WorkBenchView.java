/*
 * Callbacks come in loaded and fail pairs for the workbench content, the target board and the
 * tools. Task counts have a loaded callback only, with no fail counterpart.
 */
package com.quarinex.workbench.mvp;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.model.BaseContentEntity;
import com.quarinex.workbench.model.Content;
import com.quarinex.workbench.model.TargetBoardResponseModel;
import com.quarinex.workbench.model.WorkBenchModel;
import com.quarinex.workbench.model.WorkBenchTabCountModel;

import java.util.List;

import kotlin.Pair;

/** What WorkBenchPresenter hands the workbench screen. */
public interface WorkBenchView extends BSBaseView {

    void onWorkBenchLoaded(WorkBenchModel model);

    void getWorkBenchCmsFail();

    void onTargetBoardLoaded(BaseContentEntity<TargetBoardResponseModel> entity);

    void getTargetBoardFail();

    void onTaskCountsLoaded(List<WorkBenchTabCountModel> counts);

    /**
     * The pair carries the tool tab contents first and a config flag second.
     */
    void onToolsLoaded(Pair<List<Content>, Boolean> tabsAndConfigStatus);

    void getToolsFail();
}
