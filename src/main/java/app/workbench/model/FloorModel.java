/*
 * Workbench card wrapping a single Cms4Model52001 given to the constructor. The value may be null
 * and can be replaced later through setData. getType returns 9, unique among these models.
 */
package app.workbench.model;

import com.quarinex.cms4.model.Cms4Model52001;
import com.quarinex.workbench.model.WorkBenchCardModel;

import org.jetbrains.annotations.Nullable;

public final class FloorModel implements WorkBenchCardModel {

    @Nullable
    private Cms4Model52001 data;

    @Nullable
    public final Cms4Model52001 getData() {
        return this.data;
    }

    public final void setData(@Nullable Cms4Model52001 data) {
        this.data = data;
    }

    public int getType() {
        return 9;
    }

    public FloorModel(@Nullable Cms4Model52001 data) {
        super();
        this.data = data;
    }
}
