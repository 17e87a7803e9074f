/*
 * Workbench card holding the name of the store it belongs to. The name comes from the constructor,
 * may be null, and can be replaced later with setBelongStoreName. getType returns 8, distinct from
 * the other models here.
 */
package app.workbench.model;

import com.quarinex.workbench.model.WorkBenchCardModel;

import org.jetbrains.annotations.Nullable;

public final class StoreNameModel implements WorkBenchCardModel {

    @Nullable
    private String belongStoreName;

    @Nullable
    public final String getBelongStoreName() {
        return this.belongStoreName;
    }

    public final void setBelongStoreName(@Nullable String belongStoreName) {
        this.belongStoreName = belongStoreName;
    }

    public int getType() {
        return 8;
    }

    public StoreNameModel(@Nullable String belongStoreName) {
        super();
        this.belongStoreName = belongStoreName;
    }
}
