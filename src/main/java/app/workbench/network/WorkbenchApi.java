/*
 * Retrofit GET endpoints for workbench data, each taking the full request address through @Url and
 * returning an Observable of a wrapped model. Only queryOpportunity adds a query parameter,
 * empCode. The three methods use different wrappers: BaseAppEntity, AppBean4Cms and
 * BaseDataEntity.
 */
package app.workbench.network;

import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.common.net.bean.AppBean4Cms;
import com.quarinex.workbench.model.MemberOpsResponse;
import com.quarinex.workbench.model.OpportunityResultResponse;
import com.quarinex.workbench.model.RulesDetailsModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WorkbenchApi {

    @GET
    Observable<BaseAppEntity<OpportunityResultResponse>> queryOpportunity(@Url String url, @Query("empCode") String empCode);

    @GET
    Observable<AppBean4Cms<MemberOpsResponse>> queryMemberOps(@Url String url);

    @GET
    Observable<BaseDataEntity<RulesDetailsModel>> queryRules(@Url String url);
}
