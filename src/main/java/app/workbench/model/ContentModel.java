/*
 * Workbench card holding only a nullable list of Content entries, with no refresh flag. getType
 * returns 10, distinct from the other card models here.
 */
package app.workbench.model;

import com.quarinex.workbench.model.Content;
import com.quarinex.workbench.model.WorkBenchCardModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ContentModel implements WorkBenchCardModel {

    @Nullable
    private List<Content> content;

    @Nullable
    public final List<Content> getContent() {
        return this.content;
    }

    public final void setContent(@Nullable List<Content> content) {
        this.content = content;
    }

    public int getType() {
        return 10;
    }
}
