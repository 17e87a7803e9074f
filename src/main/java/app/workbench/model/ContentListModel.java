/*
 * Workbench card like ContentModel: a nullable Content list, but with a refresh flag, false by
 * default. getType returns 13 rather than 10, which keeps the two card kinds apart.
 */
package app.workbench.model;

import com.quarinex.workbench.model.Content;
import com.quarinex.workbench.model.WorkBenchCardModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ContentListModel implements WorkBenchCardModel {

    @Nullable
    private List<Content> content;
    private boolean refresh;

    @Nullable
    public final List<Content> getContent() {
        return this.content;
    }

    public final boolean isRefresh() {
        return this.refresh;
    }

    public final void setContent(@Nullable List<Content> content) {
        this.content = content;
    }

    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getType() {
        return 13;
    }
}
