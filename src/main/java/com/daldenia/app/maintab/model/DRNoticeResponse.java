/*
 * Holds the list of notice rows from a notice response; the list may be null, and the getter
 * returns the same reference the setter stored.
 */
package com.daldenia.app.maintab.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class DRNoticeResponse implements PosModel {
    @Nullable
    private List<DRNoticeRow> rows;

    @Nullable
    public final List<DRNoticeRow> getRows() {
        return this.rows;
    }

    public final void setRows(@Nullable List<DRNoticeRow> rows) {
        this.rows = rows;
    }
}
