/*
 * Declares Retrofit GET endpoints that return RxJava Observables of BaseDataEntity4 responses,
 * parsed either as a flat ResponseListModel or as a hierarchical ResponseTreeModel. Every method
 * receives the full request address through @Url, which replaces the Retrofit base URL for that
 * call, and turns the params map into the query string. The nested static helpers take the api
 * instance, a url, a params map, a bit mask and a marker. When bit 0 of the mask is set, they swap
 * in the matching getter from BmcUrls.INSTANCE before delegating to the interface method.
 */
package app.choice.network;

import bmc.url.BmcUrls;

import com.quarinex.common.model.BaseDataEntity4;
import com.daldenia.app.choice_tools.network.bean.ResponseListModel;
import com.daldenia.app.choice_tools.network.bean.ResponseTreeModel;

import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface VelriNorApi {

    /**
     * Each params entry becomes one query parameter on url. For example, {page=1} on a url with no
     * query gives url?page=1. The list methods parse the body as ResponseListModel.
     */
    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseListModel>> queryUserList(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    /**
     * Tree variants differ from list variants only in the parsed body, ResponseTreeModel, so
     * switching a call between them changes the expected JSON shape, not the request.
     */
    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseTreeModel>> queryUserWithOrgTree(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseListModel>> queryLabelList(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseTreeModel>> queryOrgTree(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseTreeModel>> queryLabelTree(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseTreeModel>> queryStoreWithOrgTree(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseTreeModel>> queryUserWithLabelTree(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseListModel>> queryStoreList(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    @GET
    @NotNull
    Observable<BaseDataEntity4<ResponseListModel>> queryOrgList(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params);

    // Calls with default arguments: bit 0 of the mask selects the default URL.
    final class DefaultImpls {
        /**
         * With mask 1 the url argument is ignored and BmcUrls.INSTANCE.getQueryLabelList() is
         * requested instead, while mask 0 uses url as given. Only bit 0 is tested, so mask 2
         * behaves like 0 and mask 3 like 1. params passes through untouched either way.
         */
        public static Observable queryLabelListDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            // A non-null marker fails with UnsupportedOperationException before api is called, so
            // callers must pass null here.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryLabelList");
            }
            return api.queryLabelList((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryLabelList() : url, params);
        }

        /**
         * Default address is getQueryLabelTree; the mask and marker rules match
         * queryLabelListDefault.
         */
        public static Observable queryLabelTreeDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryLabelTree");
            }
            return api.queryLabelTree((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryLabelTree() : url, params);
        }

        /**
         * Default address is getQueryOrgList; the mask and marker rules match
         * queryLabelListDefault.
         */
        public static Observable queryOrgListDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryOrgList");
            }
            return api.queryOrgList((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryOrgList() : url, params);
        }

        /**
         * Default address is getQueryOrgTree; the mask and marker rules match
         * queryLabelListDefault.
         */
        public static Observable queryOrgTreeDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryOrgTree");
            }
            return api.queryOrgTree((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryOrgTree() : url, params);
        }

        /**
         * Default address is getQueryStoreList; the mask and marker rules match
         * queryLabelListDefault.
         */
        public static Observable queryStoreListDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryStoreList");
            }
            return api.queryStoreList((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryStoreList() : url, params);
        }

        /**
         * Default address is getQueryStoreWithOrgTree; the mask and marker rules match
         * queryLabelListDefault.
         */
        public static Observable queryStoreWithOrgTreeDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryStoreWithOrgTree");
            }
            return api.queryStoreWithOrgTree((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryStoreWithOrgTree() : url, params);
        }

        /**
         * Default address is getQueryUserList; the mask and marker rules match
         * queryLabelListDefault.
         */
        public static Observable queryUserListDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryUserList");
            }
            return api.queryUserList((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryUserList() : url, params);
        }

        /**
         * Default address is getQueryUserWithLabelTree; the mask and marker rules match
         * queryLabelListDefault.
         */
        public static Observable queryUserWithLabelTreeDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryUserWithLabelTree");
            }
            return api.queryUserWithLabelTree((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryUserWithLabelTree() : url, params);
        }

        /**
         * Default address is getQueryUserWithOrgTree; the mask and marker rules match
         * queryLabelListDefault.
         */
        public static Observable queryUserWithOrgTreeDefault(VelriNorApi api, String url, Map params, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryUserWithOrgTree");
            }
            return api.queryUserWithOrgTree((mask & 1) != 0 ? BmcUrls.INSTANCE.getQueryUserWithOrgTree() : url, params);
        }
    }
}
