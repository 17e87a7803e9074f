/*
 * Holds a task count and a list of task items. The count starts at 0 rather than null, but
 * setTaskCount accepts null, so callers must still handle a null count; the list is null until
 * set.
 */
package com.daldenia.app.maintab.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class DRTaskListResponse implements PosModel {
    @Nullable
    private Long taskCount = 0L;
    @Nullable
    private List<DRTastItem> taskInfoDOList;

    @Nullable
    public final Long getTaskCount() {
        return this.taskCount;
    }

    @Nullable
    public final List<DRTastItem> getTaskInfoDOList() {
        return this.taskInfoDOList;
    }

    public final void setTaskCount(@Nullable Long taskCount) {
        this.taskCount = taskCount;
    }

    public final void setTaskInfoDOList(@Nullable List<DRTastItem> taskInfoDOList) {
        this.taskInfoDOList = taskInfoDOList;
    }
}
