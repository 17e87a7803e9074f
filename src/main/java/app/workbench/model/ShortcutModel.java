/*
 * Workbench card holding an optional background image string, a nullable list of shortcut entries
 * and a refresh flag. getType returns 16, which is unique among these card models.
 */
package app.workbench.model;

import com.quarinex.workbench.model.MemberOpsResponse;
import com.quarinex.workbench.model.WorkBenchCardModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ShortcutModel implements WorkBenchCardModel {

    @Nullable
    private String bgImage;
    @Nullable
    private List<? extends MemberOpsResponse.ShortcutEntryBean> items;
    private boolean refresh;

    @Nullable
    public final String getBgImage() {
        return this.bgImage;
    }

    /**
     * Unchecked cast of the same list object. It drops the wildcard so callers can read elements
     * as ShortcutEntryBean; nothing is copied.
     */
    @Nullable
    public final List<MemberOpsResponse.ShortcutEntryBean> getItems() {
        return (List<MemberOpsResponse.ShortcutEntryBean>) this.items;
    }

    public final boolean isRefresh() {
        return this.refresh;
    }

    public final void setBgImage(@Nullable String bgImage) {
        this.bgImage = bgImage;
    }

    public final void setItems(@Nullable List<? extends MemberOpsResponse.ShortcutEntryBean> items) {
        this.items = items;
    }

    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getType() {
        return 16;
    }
}
