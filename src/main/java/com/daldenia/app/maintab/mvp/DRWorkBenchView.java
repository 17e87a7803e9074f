/*
 * Declares the callbacks a workbench screen receives from its presenter. They cover the CMS
 * content list with a flag, the tab counts, the workbench model, and two failure notices, one for
 * CMS loading and one for tools.
 */
package com.daldenia.app.maintab.mvp;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.workbench.model.Content;
import com.quarinex.workbench.model.WorkBenchModel;
import com.quarinex.workbench.model.WorkBenchTabCountModel;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DRWorkBenchView extends BSBaseView {


    void showCmsContent(@NotNull Pair<? extends List<Content>, Boolean> show);

    void getWorkBenchCmsFail();

    /**
     * The counts may be null, so implementations must handle a missing list as well as an empty
     * one.
     */
    void showTabCounts(@Nullable List<WorkBenchTabCountModel> counts);


    void getToolsFail();

    /**
     * The model may be null, so implementations must check for it before reading its fields.
     */
    void showWorkBench(@Nullable WorkBenchModel workBench);

}
