/*
 * Workbench card carrying an optional list of banner Content entries and a refresh flag that is
 * false until set. Its getType code, 11, differs from every other card model in this package. Code
 * reading the banners must allow for a null list.
 */
package app.workbench.model;

import com.quarinex.workbench.model.Content;
import com.quarinex.workbench.model.WorkBenchCardModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class BannerModel implements WorkBenchCardModel {

    @Nullable
    private List<Content> banners;
    private boolean refresh;

    @Nullable
    public final List<Content> getBanners() {
        return this.banners;
    }

    public final boolean isRefresh() {
        return this.refresh;
    }

    public final void setBanners(@Nullable List<Content> banners) {
        this.banners = banners;
    }

    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getType() {
        return 11;
    }
}
