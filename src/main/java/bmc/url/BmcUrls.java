/*
 * Backend endpoint URLs exposed through a singleton whose getters return static strings. The
 * static initializer asks ServerHostUtils.getBackend for the "base" host once and appends a fixed
 * path for each field. Tree queries live under bmc/i and flat list queries under bmc/v. Because
 * the host is resolved once at class load, the URLs stay fixed for as long as the class is loaded.
 */
package bmc.url;

import com.quarinex.component.function.net.host.ServerHostUtils;

import org.jetbrains.annotations.NotNull;

public final class BmcUrls {
    /**
     * The only instance, since the constructor is private; the getters are instance methods, so
     * callers reach them through INSTANCE.
     */
    @NotNull
    public static final BmcUrls INSTANCE;
    /**
     * Read only inside the static block to build the URLs below; it has no getter of its own.
     */
    private static final String baseUrl;
    @NotNull
    private static final String orgTreeUrl;
    @NotNull
    private static final String storeWithOrgTreeUrl;
    @NotNull
    private static final String userWithOrgTreeUrl;
    @NotNull
    private static final String userWithLabelTreeUrl;
    @NotNull
    private static final String labelTreeUrl;
    @NotNull
    private static final String orgListUrl;
    @NotNull
    private static final String storeListUrl;
    @NotNull
    private static final String userListUrl;
    @NotNull
    private static final String labelListUrl;

    private BmcUrls() {
        super();
    }

    @NotNull
    public final String getQueryLabelList() {
        return BmcUrls.labelListUrl;
    }

    @NotNull
    public final String getQueryLabelTree() {
        return BmcUrls.labelTreeUrl;
    }

    @NotNull
    public final String getQueryOrgList() {
        return BmcUrls.orgListUrl;
    }

    @NotNull
    public final String getQueryOrgTree() {
        return BmcUrls.orgTreeUrl;
    }

    @NotNull
    public final String getQueryStoreList() {
        return BmcUrls.storeListUrl;
    }

    @NotNull
    public final String getQueryStoreWithOrgTree() {
        return BmcUrls.storeWithOrgTreeUrl;
    }

    @NotNull
    public final String getQueryUserList() {
        return BmcUrls.userListUrl;
    }

    @NotNull
    public final String getQueryUserWithLabelTree() {
        return BmcUrls.userWithLabelTreeUrl;
    }

    @NotNull
    public final String getQueryUserWithOrgTree() {
        return BmcUrls.userWithOrgTreeUrl;
    }

    static {
        // Assigned first, but this is harmless: the getters read only static fields, and those are
        // all set before the static block finishes.
        INSTANCE = new BmcUrls();
        // The paths below have no leading slash, so they are joined to this value exactly as
        // returned.
        baseUrl = ServerHostUtils.getBackend("base");
        orgTreeUrl = BmcUrls.baseUrl + "bmc/i/org/queryOrgTree.do";
        storeWithOrgTreeUrl = BmcUrls.baseUrl + "bmc/i/store/queryStoreWithOrgTree.do";
        userWithOrgTreeUrl = BmcUrls.baseUrl + "bmc/i/user/queryUserWithOrgTree.do";
        userWithLabelTreeUrl = BmcUrls.baseUrl + "bmc/i/user/queryUserWithLabelTree.do";
        labelTreeUrl = BmcUrls.baseUrl + "bmc/i/label/queryLabelTree.do";
        // From here the paths switch from the bmc/i tree queries to the bmc/v list queries.
        orgListUrl = BmcUrls.baseUrl + "bmc/v/org/queryOrgList.do";
        storeListUrl = BmcUrls.baseUrl + "bmc/v/store/queryStoreList.do";
        userListUrl = BmcUrls.baseUrl + "bmc/v/user/queryUserList.do";
        labelListUrl = BmcUrls.baseUrl + "bmc/v/label/queryLabelList.do";
    }
}
