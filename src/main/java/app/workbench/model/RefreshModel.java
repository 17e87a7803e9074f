/*
 * Workbench card carrying only a refresh flag, false until set, with type code 15.
 */
package app.workbench.model;

import com.quarinex.workbench.model.WorkBenchCardModel;

public final class RefreshModel implements WorkBenchCardModel {

    private boolean refresh;

    public final boolean isRefresh() {
        return this.refresh;
    }

    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getType() {
        return 15;
    }
}
