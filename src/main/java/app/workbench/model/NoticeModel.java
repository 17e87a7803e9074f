/*
 * Workbench card with a nullable notice list and an unread count that starts at 0. The two are set
 * separately, so the count is never computed from the list. getType returns 12, distinct from the
 * other card models in this package.
 */
package app.workbench.model;

import com.quarinex.workbench.model.Content;
import com.quarinex.workbench.model.WorkBenchCardModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class NoticeModel implements WorkBenchCardModel {

    @Nullable
    private List<Content> noticeList;
    private int unReadCount;

    @Nullable
    public final List<Content> getNoticeList() {
        return this.noticeList;
    }

    public final int getUnReadCount() {
        return this.unReadCount;
    }

    public final void setNoticeList(@Nullable List<Content> noticeList) {
        this.noticeList = noticeList;
    }

    public final void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getType() {
        return 12;
    }
}
