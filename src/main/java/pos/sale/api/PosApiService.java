/*
 * Declares the HTTP endpoints the point-of-sale client calls, as a Retrofit interface whose
 * methods each return an RxJava Observable of the decoded reply. Requests take one of three
 * shapes: form posts built from a string map or named fields, JSON posts of a model object or map,
 * and GETs built from named query parameters or a query map. Replies arrive in several envelope
 * types, such as BApiDataEntity4, BaseAppEntity, BaseDataEntity and CMSBaseDataEntity, or as a
 * bare model, and the type argument tells the converter how to decode the payload. The interface
 * holds no state and imposes no call order between methods. Nothing is sent until an Observable is
 * subscribed, and each subscription makes its own request.
 */
package pos.sale.api;

import com.alibaba.fastjson.JSONObject;
import com.dralezo.logic.data.model.bean.ResultString;
import com.dralezo.logic.print.TicketFixedTemp;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.model.BaseContentEntity;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.common.model.BaseDataEntity4;
import com.quarinex.common.model.BaseQueryResultEntity;
import com.quarinex.common.model.CMSBaseDataEntity;
import com.quarinex.common.model.PosAgriculturalBankResultModel;
import com.quarinex.pos.model.AfterOrderListResponse;
import com.quarinex.pos.model.AfterSaleListResponse;
import com.quarinex.pos.model.CanAfterSaleListResponse;
import com.quarinex.pos.model.CancelPayRequest;
import com.quarinex.pos.model.CardListResponse;
import com.quarinex.pos.model.CashierPaidInfo;
import com.quarinex.pos.model.CheckCenterWaterNoRequest;
import com.quarinex.pos.model.CheckCenterWaterNoResponse;
import com.quarinex.pos.model.CheckDynamicCodeResultModel;
import com.quarinex.pos.model.CheckPettyCashParam;
import com.quarinex.pos.model.CheckPettyCashRes;
import com.quarinex.pos.model.CombinationValidityPeriodResponse;
import com.quarinex.pos.model.ConfirmOrderResponse;
import com.quarinex.pos.model.ConsumerInfo;
import com.quarinex.pos.model.ConsumerListResponse;
import com.quarinex.pos.model.CreatAfterSaleResponse;
import com.quarinex.pos.model.CreatOrder4PosResponse;
import com.quarinex.pos.model.CustReceiveRequest;
import com.quarinex.pos.model.DiaoDanResponse;
import com.quarinex.pos.model.EmployeePosOperationResponse;
import com.quarinex.pos.model.EmployeeResponse;
import com.quarinex.pos.model.ErpStockRequest;
import com.quarinex.pos.model.ErpStockResponse;
import com.quarinex.pos.model.GetKeyRequest;
import com.quarinex.pos.model.GetPrintTextRequest;
import com.quarinex.pos.model.GetSystemParamsRequest;
import com.quarinex.pos.model.GiftStockModel;
import com.quarinex.pos.model.HandDiscountCheckRequest;
import com.quarinex.pos.model.HandDiscountCheckResponse;
import com.quarinex.pos.model.IsTryCardPayRequest;
import com.quarinex.pos.model.LoadCashierRequest;
import com.quarinex.pos.model.MealReturnResponse;
import com.quarinex.pos.model.MemberLoginInfoByName;
import com.quarinex.pos.model.MidStockResponse;
import com.quarinex.pos.model.OperatePettyCashParam;
import com.quarinex.pos.model.OrderListIndexResponse;
import com.quarinex.pos.model.OrderListResponse;
import com.quarinex.pos.model.OrderReportModel;
import com.quarinex.pos.model.PayCreditResultResponse;
import com.quarinex.pos.model.PayInfoRequest;
import com.quarinex.pos.model.PayListRequest;
import com.quarinex.pos.model.PayReportModel;
import com.quarinex.pos.model.PayResponseModel;
import com.quarinex.pos.model.PayResultResponse;
import com.quarinex.pos.model.PayTypeListResponse;
import com.quarinex.pos.model.PayrecallRequest;
import com.quarinex.pos.model.PosAfterSaleSkuModel;
import com.quarinex.pos.model.PosAfterSaleSkuRequest;
import com.quarinex.pos.model.PosBatchAddCarResultModel;
import com.quarinex.pos.model.PosBusinessParamRequestModel;
import com.quarinex.pos.model.PosBusinessParamResponseModel;
import com.quarinex.pos.model.PosCashierPaymentChangeRequest;
import com.quarinex.pos.model.PosCashierPaymentChangeResponse;
import com.quarinex.pos.model.PosCashierPaymentPrintRequest;
import com.quarinex.pos.model.PosCashierPaymentPrintResponse;
import com.quarinex.pos.model.PosCashierPaymentRequest;
import com.quarinex.pos.model.PosCashierPaymentResponse;
import com.quarinex.pos.model.PosCashierPaymentSaveRequest;
import com.quarinex.pos.model.PosCashierPaymentSaveResponse;
import com.quarinex.pos.model.PosCashierResultModel;
import com.quarinex.pos.model.PosCheckSellCashierResultBean;
import com.quarinex.pos.model.PosCheckTradePassword;
import com.quarinex.pos.model.PosCountJiFenRequest;
import com.quarinex.pos.model.PosCreateWorkOrderModel;
import com.quarinex.pos.model.PosCreateWorkOrderResponse;
import com.quarinex.pos.model.PosGetCryptInfoModel;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.PosGoodsSaleAddItemData;
import com.quarinex.pos.model.PosMarketCouponContent;
import com.quarinex.pos.model.PosMemberLoginModel;
import com.quarinex.pos.model.PosOrderDetail;
import com.quarinex.pos.model.PosOrderGiftModel;
import com.quarinex.pos.model.PosPayInfoModel;
import com.quarinex.pos.model.PosPrintPrepaidCardText;
import com.quarinex.pos.model.PosPrintPrepaidCardTextRequest;
import com.quarinex.pos.model.PosProductDetailResultModel;
import com.quarinex.pos.model.PosQueryOrder4Cloud;
import com.quarinex.pos.model.PosRebateReasonRequest;
import com.quarinex.pos.model.PosRebateReasonResponse;
import com.quarinex.pos.model.PosRechargeModel;
import com.quarinex.pos.model.PosServiceSaleModel;
import com.quarinex.pos.model.PosStoreDetailResponse;
import com.quarinex.pos.model.PosTicketTemplateModel;
import com.quarinex.pos.model.PosVSCashierModel;
import com.quarinex.pos.model.PosVSCashierReturnModel;
import com.quarinex.pos.model.PosVSRechargeRuleModel;
import com.quarinex.pos.model.PosVerifyMarketVoucherModel;
import com.quarinex.pos.model.PosVsReturnSelectSaleList;
import com.quarinex.pos.model.PosWriteOffModel;
import com.quarinex.pos.model.PosWriteOffRequest;
import com.quarinex.pos.model.PresetGoodsListResponse;
import com.quarinex.pos.model.PrintResponse;
import com.quarinex.pos.model.QueryAfterSalesResultModel;
import com.quarinex.pos.model.QueryBatchInfoByGoodsRequest;
import com.quarinex.pos.model.QueryBatchInfoResponse;
import com.quarinex.pos.model.QueryDetailBalanceResponse;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.model.RefundNotice;
import com.quarinex.pos.model.RefundOrderRequest;
import com.quarinex.pos.model.RegisterDeviceResponse;
import com.quarinex.pos.model.ReturnTryRefundModel;
import com.quarinex.pos.model.SalesResponse;
import com.quarinex.pos.model.SingleValidityPeriodRequest;
import com.quarinex.pos.model.SingleValidityPeriodResponse2;
import com.quarinex.pos.model.SpuBean;
import com.quarinex.pos.model.SpuDetailBean;
import com.quarinex.pos.model.StoreListResponse;
import com.quarinex.pos.model.StringResultResponse;
import com.quarinex.pos.model.SyParamsResponse;
import com.quarinex.pos.model.SystemParamsResponse;
import com.quarinex.pos.model.UpdateUidModel;
import com.quarinex.pos.model.ViolationOrderListResponse;
import com.quarinex.pos.model.ViolationOrderRequest;
import com.quarinex.pos.model.VirtualServiceSalableListModel;
import com.quarinex.pos.presenter.PosWriteOffPrintRequest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PosApiService {

    /**
     * Sends the map entries as query parameters on a GET. Retrofit throws IllegalArgumentException
     * if the map or any value in it is null, so callers must leave out absent keys rather than
     * store null. Example: a map of {"sku":"100","qty":"2"} with a url that has no query gives
     * url?sku=100&qty=2.
     */
    @GET
    Observable<BApiDataEntity4<PosGoodsSaleAddItemData>> queryGoodsSaleItem(@Url String url, @QueryMap Map<String, String> request);

    /**
     * Posts the map as an application/x-www-form-urlencoded body, percent-encoding keys and values
     * in the map's iteration order. The reply type has no type argument, so its payload stays
     * untyped. A null map value makes Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> submitForm(@Url String url, @FieldMap Map<String, String> request);


    /**
     * Has the same shape as submitForm, so at the HTTP level the two differ only in the url the
     * caller passes.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> postForm(@Url String url, @FieldMap Map<String, String> request);


    /**
     * Also identical in shape to submitForm and postForm. Form fields come from the map in its
     * iteration order.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> sendForm(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 暂存单收款
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosCashierPaymentSaveResponse>> savePayment(@Url String url, @Body PosCashierPaymentSaveRequest request);


    /**
     * 打印暂存单支付NO
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosCashierPaymentPrintResponse>> printCashierPayment(@Url String url, @Body PosCashierPaymentPrintRequest request);


    /**
     * Form post whose reply is decoded straight into PayResponseModel with no envelope type around
     * it, unlike the BApiDataEntity4 form calls above.
     */
    @FormUrlEncoded
    @POST
    Observable<PayResponseModel> submitPayment(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 限制积分
     *
     * @param url
     * @param request
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<GiftStockModel>> queryGiftStock(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 查询订单接口
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PayResultResponse>> queryPayResult(@Url String url, @Body PayInfoRequest request);

    /**
     * 确认支付结果接口
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PayCreditResultResponse>> payCredit(@Url String url, @Body PayInfoRequest request);

    /**
     * 免密支付接口
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<CashierPaidInfo>> loadCashier(@Url String url, @Body LoadCashierRequest request);


    /**
     * 免密获取结果接口
     *
     * @param request
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<CashierPaidInfo>> reloadCashier(@Url String url, @Body LoadCashierRequest request);

    /**
     * 获取key
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<StringResultResponse>> getKey(@Url String url, @Body GetKeyRequest request);

    /**
     * 请求刷卡
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity<CardListResponse>> queryCardList(@Url String url,
                                                                @Field("tradeEnvironment") String tradeEnvironment,
                                                                @Field("virtualSkuList") String virtualSkuList,
                                                                @Field("chooseCardList") String chooseCard);

    /**
     * 刷卡支付提交
     */
    @FormUrlEncoded
    @POST
    Observable<PayResponseModel> submitPaymentWithCard(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 取消支付
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity> cancelPay(@Url String url, @Body CancelPayRequest request);

    /**
     * 免密取消
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<CashierPaidInfo>> cancelPayment(@Url String url, @Body CancelPayRequest request);


    /**
     * Serialises PayReportModel as the JSON body through the converter registered on the Retrofit
     * instance. The BaseAppEntity reply is untyped, so callers can read only its envelope fields.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity> reportPayment(@Url String url, @Body PayReportModel request);

    /**
     * Follows the same pattern as reportPayment, with OrderReportModel as the JSON body and an
     * untyped reply.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity> reportOrder(@Url String url, @Body OrderReportModel request);

    /**
     * Form post returning OrderListResponse inside BApiDataEntity4. Any paging or filter values
     * travel only in the map, because no named field is declared.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<OrderListResponse>> queryOrderList(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Takes the same CancelPayRequest body as cancelPay and cancelPayment but types the reply as
     * PosCashierResultModel, so the endpoint given in url must return that shape.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosCashierResultModel>> cancelCashierPayment(@Url String url, @Body CancelPayRequest request);

    /**
     * Form post whose reply is a ReturnTryRefundModel inside BaseDataEntity. A null map value
     * throws before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity<ReturnTryRefundModel>> tryRefundReturn(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Identical declaration to tryRefundReturn, so only the url passed by the caller separates
     * them.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity<ReturnTryRefundModel>> tryRefundReturnByForm(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Form post returning one PosOrderDetail. No fixed field is declared, so the map must carry
     * whatever key identifies the order.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<PosOrderDetail>> queryOrderDetail(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Uses the same request and reply types as getKey, so the two differ only in the url each
     * caller passes.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<StringResultResponse>> getKeyString(@Url String url, @Body GetKeyRequest request);

    /**
     * 核销接口
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseDataEntity> writeOff(@Url String url, @Body PosWriteOffRequest request);

    /**
     * Builds a GET from thirteen named query parameters, and any argument passed as null is left
     * out of the query string. Example: with mobileNum null and the rest set, mobile_num does not
     * appear at all, while an empty string would still send mobile_num=. The reply uses
     * BaseQueryResultEntity, which no other method here returns.
     */
    @GET
    Observable<BaseQueryResultEntity> submitBillRecord(@Url String url,
                                                       @Query("pub_card_num") String pubCardNum,
                                                       @Query("sec_card_num") String secCardNum,
                                                       @Query("mobile_num") String mobileNum,
                                                       @Query("bill_type") String billType,
                                                       @Query("bill_num") String billNum,
                                                       @Query("bill_time") String billTime,
                                                       @Query("source_bill_num") String sourceBillNum,
                                                       @Query("operator_id") String operatorId,
                                                       @Query("operator_name") String operatorName,
                                                       @Query("store_id") String storeId,
                                                       @Query("point_amount") String pointAmount,
                                                       @Query("paid_amount") String paidAmount,
                                                       @Query("_platform_num") String platformNum);

    /**
     * GET with a query map whose reply uses the CMSBaseDataEntity envelope, unlike the
     * BApiDataEntity4 GETs. Null map values throw before sending.
     */
    @GET
    Observable<CMSBaseDataEntity<PosVsReturnSelectSaleList>> queryReturnSelectSaleList(@Url String url, @QueryMap Map<String, String> request);


    /**
     * 获取维修单
     *
     * @param url
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<AfterOrderListResponse>> queryAfterOrderList(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 保存预留，定金，押金等
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> saveReservation(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Form post returning QueryShopCarResponse. queryShopCartItems further down declares exactly
     * the same types.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<QueryShopCarResponse>> queryShopCart(@Url String url, @FieldMap Map<String, String> request);

    /**
     * JSON post of HandDiscountCheckRequest, with HandDiscountCheckResponse arriving inside
     * BaseAppEntity.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<HandDiscountCheckResponse>> checkHandDiscount(@Url String url, @Body HandDiscountCheckRequest request);

    /**
     * Form post that returns the created order as CreatOrder4PosResponse. Each subscription sends
     * its own post, so subscribing again after an error submits the form a second time.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<CreatOrder4PosResponse>> createOrder(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Form post with the same reply type as queryGoodsSaleItem, addGoodsSaleItem and
     * getGoodsSaleItem, so callers can share one handler for PosGoodsSaleAddItemData.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<PosGoodsSaleAddItemData>> submitGoodsSaleItem(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 根据createType type 获取对应的service下拉框列表
     */
    @GET
    Observable<CMSBaseDataEntity<String>> queryDealTypeList(@Url String url, @Query("dealType") String type);

    /**
     * GET with a query map, returning PosOrderGiftModel in BApiDataEntity4. Null map values throw.
     */
    @GET
    Observable<BApiDataEntity4<PosOrderGiftModel>> queryOrderGift(@Url String url, @QueryMap Map<String, String> request);

    /**
     * 保存预留，定金，押金并打印
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> saveReservationAndPrint(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Sends the map as a JSON body and declares both a JSON Content-Type and a JSON Accept header.
     * The reply is decoded directly as MidStockResponse, without an envelope.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Observable<MidStockResponse> queryMidStock(@Url String url, @Body Map<String, String> body);

    /**
     * Sends a single uid query parameter. A null uid omits the parameter entirely rather than
     * sending it empty.
     */
    @GET
    Observable<BaseDataEntity<PosRechargeModel>> queryRechargeByUid(@Url String url, @Query("uid") String uid);

    /**
     * Paged GET that passes all paging values as strings. It matches querySaleServices plus a
     * nameOrCode filter, which drops out of the URL when null. Example: page "1", limit "20" and
     * nameOrCode null send saleCode, page, limit and giveFlag only.
     */
    @GET
    Observable<BaseDataEntity<List<PosServiceSaleModel>>> querySaleServiceList(@Url String url, @Query("saleCode") String saleCode,
                                                                                @Query("page") String page, @Query("limit") String limit, @Query("giveFlag") String giveFlag,
                                                                                @Query("nameOrCode") String nameOrCode);

    /**
     * Same query as querySaleServiceList without nameOrCode. The reply is a List of
     * PosServiceSaleModel wrapped in BaseDataEntity.
     */
    @GET
    Observable<BaseDataEntity<List<PosServiceSaleModel>>> querySaleServices(@Url String url, @Query("saleCode") String saleCode,
                                                                             @Query("page") String page, @Query("limit") String limit, @Query("giveFlag") String giveFlag);

    /**
     * 保存预留，定金，押金并打印
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> saveDepositAndPrint(@Url String url, @FieldMap Map<String, String> request);


    /**
     * Sends three query parameters with capitalised names exactly as written. Example: dealCode
     * "A1", dealCodeType null and dealMode "2" give url?DealCode=A1&DealMode=2.
     */
    @GET
    Observable<BApiDataEntity4<CanAfterSaleListResponse>> queryCanAfterSale(@Url String url, @Query("DealCode") String dealCode,
                                                                            @Query("DealCodeType") String dealCodeType, @Query("DealMode") String dealMode);

    /**
     * Posts the map as the body without a Content-Type header, so the media type comes from the
     * body converter. The other map bodies here set a JSON Content-Type explicitly.
     */
    @POST
    Observable<BaseAppEntity<PosTicketTemplateModel>> queryTicketTemplate(@Url String url, @Body Map<String, String> request);

    /**
     * 查询售后预约单列表
     */

    @GET
    Observable<BApiDataEntity4<AfterSaleListResponse>> queryAfterSaleList(@Url String url, @Query("uid") String uid,
                                                                          @Query("dealCode") String dealCode,
                                                                          @Query("dealSource") String dealSource,
                                                                          @Query("refundState") String refundState,
                                                                          @Query("refundEntityId") String refundEntityId,
                                                                          @Query("deviceType") String deviceType);

    /**
     * 查询会员信息
     *
     * @param url
     * @param mobile
     * @param uid
     * @return
     */
    @GET
    Observable<BaseDataEntity> queryByMobile(@Url String url, @Query("mobile") String mobile,
                                              @Query("uid") String uid);

    /**
     * 查询gift标记处理
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<PosGiftSaleResponse>> queryGiftSale(@Url String url, @FieldMap Map<String, String> request);

    /**
     * JSON post whose payload is nested twice, with TicketFixedTemp inside ResultString inside
     * BaseAppEntity, so callers must unwrap both layers.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<ResultString<TicketFixedTemp>>> printTicketText(@Url String url, @Body GetPrintTextRequest request);


    /**
     * Posts the body without an explicit Content-Type header, like queryTicketTemplate, so the
     * converter decides the media type.
     */
    @POST
    Observable<BaseAppEntity<PosCreateWorkOrderResponse>> createWorkOrder(@Url String url, @Body PosCreateWorkOrderModel request);

    /**
     * JSON post of GetSystemParamsRequest returning SystemParamsResponse. querySyParams is a
     * separate parameterless GET with a different reply type.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<SystemParamsResponse>> querySystemParams(@Url String url, @Body GetSystemParamsRequest request);

    /**
     * 点击help按钮查询维修工单信息
     */
    @GET
    Observable<BaseAppEntity<OrderListIndexResponse>> queryOrderListIndex(@Url String url, @Query("req") String req,
                                                                          @Query("_platform_num") String platform_num);


    /**
     * 组合有效期接口
     *
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<CombinationValidityPeriodResponse>> queryCombinationValidity(@Url String url, @Body SingleValidityPeriodRequest request);


    /**
     * The body type is the nested class ConsumerInfo.GetConsumerRequest, which is serialised as
     * JSON.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<ConsumerListResponse>> queryConsumers(@Url String url, @Body ConsumerInfo.GetConsumerRequest request);

    /**
     * 单品有效期接口
     *
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<SingleValidityPeriodResponse2>> querySingleValidity(@Url String url, @Body SingleValidityPeriodRequest request);

    /**
     * 虚拟销售单创建接口
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<CMSBaseDataEntity<String>> submitVirtualCashier(@Url String url, @Body PosVSCashierModel request);

    /**
     * 查询可售的充值规则
     *
     * @param url
     * @param uid
     * @return
     */
    @GET
    Observable<CMSBaseDataEntity<PosVSRechargeRuleModel>> queryRechargeRules(@Url String url, @Query("uid") String uid,
                                                                             @Query("page") int page, @Query("limit") String limit, @Query("sorted") String sorted);

    /**
     * Same reply type as queryRechargeByUid, adding a nameOrCode filter taken from the name
     * argument. Null arguments are omitted from the query.
     */
    @GET
    Observable<BaseDataEntity<PosRechargeModel>> queryRechargeByName(@Url String url, @Query("uid") String uid, @Query("nameOrCode") String name);

    /**
     * JSON post that mirrors submitVirtualCashier with PosVSCashierReturnModel as the body. Both
     * return a bare String payload in CMSBaseDataEntity.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<CMSBaseDataEntity<String>> submitVirtualCashierReturn(@Url String url, @Body PosVSCashierReturnModel request);

    /**
     * 线下充值检测服务商品是否需要提示应付积分 过渡用
     */
    @GET
    Observable<BaseDataEntity<String>> queryDealType(@Url String url, @Query("dealType") String type);


    /**
     * 应收积分接口
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity> countPoints(@Url String url, @Body PosCountJiFenRequest request);


    /**
     * Sends two query parameters, and the reply is StoreListResponse in BaseAppEntity. A null
     * mobile simply drops that parameter.
     */
    @GET
    Observable<BaseAppEntity<StoreListResponse>> queryStores(@Url String url, @Query("_platform_num") String platformNum,
                                                             @Query("mobile") String mobile);

    /**
     * GET with uid and orderCode query parameters, where null values drop out of the URL.
     */
    @GET
    Observable<BaseDataEntity<MealReturnResponse>> queryMealReturn(@Url String url, @Query("uid") String uid, @Query("orderCode") String orderCode);

    /**
     * 未发货申请退款申请提交(服务)
     *
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> submitServiceRefund(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 查询退款申请详情接口
     */
    @GET
    Observable<BApiDataEntity4> queryRefundDetail(@Url String url, @Query("brefundId") String brefundId,
                                                  @Query("uid") String uid, @Query("refundEntityId") String refundEntityId,
                                                  @Query("employeeID") String employeeID, @Query("deviceId") String deviceId, @Query("deviceType") String deviceType);

    /**
     * GET with the lower-case parameter names bdealcode and canceltype, which are sent as written.
     * The reply is untyped.
     */
    @GET
    Observable<BApiDataEntity4> cancelDeal(@Url String url, @Query("bdealcode") String bdealcode, @Query("canceltype") String canceltype);

    /**
     * 查询客户是否存在
     *
     * @param url
     * @param cellphone
     * @return
     */
    @GET
    Observable<BApiDataEntity4> queryCustomerByPhone(@Url String url, @Query("renterid") String renterID, @Query("entityid") String entityId, @Query("posid") String posId, @Query("uid") String uid, @Query("cellphone") String cellphone);

    /**
     * JSON post of RefundOrderRequest with an untyped BaseAppEntity reply, so success can only be
     * read from envelope fields.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity> refundOrder(@Url String url, @Body RefundOrderRequest request);

    /**
     * Sends the map as JSON. The parameter name differs from the other map bodies, but the
     * encoding is the same.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PresetGoodsListResponse>> queryPresetGoods(@Url String url, @Body Map<String, String> requestParam);

    /**
     * 点击打印回执,暂存打印标志，便于以后对条重打
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> savePrintFlag(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 售后单查询
     */
    @GET
    Observable<BApiDataEntity4<DiaoDanResponse>> queryDiaoDan(@Url String url, @Query("renterid") String renterid, @Query("entityid") String entityid, @Query("posid") String posId);

    /**
     * JSON post of a map whose reply is decoded directly into PosGetCryptInfoModel, with no
     * envelope.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<PosGetCryptInfoModel> getCryptInfo(@Url String url, @Body Map<String, String> requestParams);

    /**
     * 提交九宫格
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> submitGrid(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 没有结算单的前提下，填充人员信息
     */
    @FormUrlEncoded
    @POST
    Observable<BaseAppEntity<SalesResponse>> querySales(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 用券接口
     *
     * @param url
     * @param request
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosMarketCouponContent>> queryMarketCoupon(@Url String url, @Body Map<String, String> request);

    /**
     * 保存预售后获取中间库存数
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> savePresale(@Url String url, @FieldMap Map<String, String> request);


    /**
     * 查询售后申请可退商品接口
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<QueryAfterSalesResultModel>> queryAfterSales(@Url String url, @FieldMap Map<String, String> request);


    /**
     * JSON post of IsTryCardPayRequest with the same reply type as cancelCashierPayment, so both
     * feed PosCashierResultModel handling.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosCashierResultModel>> tryCardPay(@Url String url, @Body IsTryCardPayRequest request);


    /**
     * 查询是否进行过付款操作
     */
    @FormUrlEncoded
    @POST
    Observable<PayResponseModel> submitPaymentQuery(@Url String url, @FieldMap Map<String, String> request);





    /**
     * 查询虚拟件信息
     */
    @GET
    Observable<BaseDataEntity> queryVirtualSku(@Url String url, @Query("uid") String uid,
                                                @Query("storeCode") String storeCode,
                                                @Query("virtualSku") String virtualSku);

    /**
     * 组合虚拟件售，验证虚拟件是否可售
     */
    @GET
    Observable<CMSBaseDataEntity<ArrayList<VirtualServiceSalableListModel>>> queryVirtualServiceSalable(@Url String url, @QueryMap Map<String, String> request);


    /**
     * JSON post of PosCashierPaymentChangeRequest, with PosCashierPaymentChangeResponse returned
     * inside BaseAppEntity.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosCashierPaymentChangeResponse>> changeCashierPayment(@Url String url, @Body PosCashierPaymentChangeRequest request);

    /**
     * 农行卡调用接口
     * @param url
     * @param request
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseContentEntity<PosAgriculturalBankResultModel>> queryAgriculturalBank(@Url String url, @Body Map<String, String> request);

    /**
     * 获取erp库存
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Observable<ErpStockResponse> queryErpStock(@Url String url, @Body ErpStockRequest requestBody);

    /**
     * 交接班
     *
     * @param request
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<CheckPettyCashRes> checkPettyCash(@Url String url, @Body CheckPettyCashParam request);

    /**
     * 收取预存款 领取预存款 存入零用金 领取零用金
     *
     * @param requestBody
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<CheckPettyCashRes> operatePettyCash(@Url String url, @Body OperatePettyCashParam requestBody);

    /**
     * 获取pos cookie
     */
    @GET
    Observable<BaseAppEntity<String>> queryStringResult(@Url String url, @QueryMap Map<String, String> request);

    /**
     * GET that takes nothing besides the URL, so any query parameters must already be part of url.
     */
    @GET
    Observable<BaseAppEntity<SyParamsResponse>> querySyParams(@Url String url);


    /**
     * JSON post whose request class comes from the presenter package rather than the model
     * package. The reply uses the BaseDataEntity4 envelope, which no other method here returns.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseDataEntity4<PrintResponse>> printWriteOff(@Url String url, @Body PosWriteOffPrintRequest request);

    /**
     * 会员登录接口
     *
     * @param url
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<PosMemberLoginModel> memberLogin(@Url String url, @Body Map<String, String> request);

    /**
     * 购物车查询(商品销售)
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<QueryShopCarResponse>> queryShopCartItems(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 航空大礼包,spu维度查询
     * @param url
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity<SpuBean>> querySpu(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Detail counterpart of querySpu, using the same BaseDataEntity wrapper.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity<SpuDetailBean>> querySpuDetail(@Url String url, @FieldMap Map<String, String> request);


    /**
     * First of four write-off GETs that share the reply type and differ only in which query
     * parameters they send. This one sends saleCode, orderCode and nameOrCode.
     */
    @GET
    Observable<BaseDataEntity<PosWriteOffModel>> queryWriteOffByOrder(@Url String url, @Query("saleCode") String saleCode,
                                                                       @Query("orderCode") String orderCode, @Query("nameOrCode") String nameOrCode);

    /**
     * Write-off lookup keyed by saleCode and uid only.
     */
    @GET
    Observable<BaseDataEntity<PosWriteOffModel>> queryWriteOffByUid(@Url String url, @Query("saleCode") String saleCode,
                                                                     @Query("uid") String uid);

    /**
     * Write-off lookup by saleCode and orderCode. Because null query values are omitted, it sends
     * the same query as queryWriteOffByOrder called with a null nameOrCode.
     */
    @GET
    Observable<BaseDataEntity<PosWriteOffModel>> queryWriteOffBySale(@Url String url, @Query("saleCode") String saleCode,
                                                                      @Query("orderCode") String orderCode);

    /**
     * Write-off lookup by saleCode, uid and nameOrCode. With a null nameOrCode it sends the same
     * query as queryWriteOffByUid.
     */
    @GET
    Observable<BaseDataEntity<PosWriteOffModel>> queryWriteOffByUidAndName(@Url String url, @Query("saleCode") String saleCode,
                                                                            @Query("uid") String uid, @Query("nameOrCode") String nameOrCode);


    /**
     * Posts the map body without a Content-Type header and decodes the reply straight into
     * PosCheckTradePassword, with no envelope.
     */
    @POST
    Observable<PosCheckTradePassword> checkTradePassword(@Url String url, @Body Map<String, String> request);



    /**
     * Form post returning UpdateUidModel in BApiDataEntity4. Null map values throw before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<UpdateUidModel>> updateUid(@Url String url, @FieldMap Map<String, String> request);

    /**
     * JSON post of a map, returning PosProductDetailResultModel inside BaseAppEntity.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosProductDetailResultModel>> queryProductDetail(@Url String url, @Body Map<String, String> request);

    /**
     * 查询生产批次
     *
     * @param url
     * @param requestBody
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<QueryBatchInfoResponse>> queryBatchInfo(@Url String url, @Body QueryBatchInfoByGoodsRequest requestBody);


    /**
     * 福袋商品组合校验
     * @param url
     * @param request
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseDataEntity<List<PosBusinessParamResponseModel>>> queryBusinessParams(@Url String url, @Body PosBusinessParamRequestModel request);

    /**
     * 购物车单品提交
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> submitCartItem(@Url String url, @FieldMap Map<String, String> request);
    /**
     * 购物车下单
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<ConfirmOrderResponse>> confirmOrder(@Url String url, @FieldMap Map<String, String> request);


    /**
     * 根据gc uid 获取支付方式
     * @param url
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BaseDataEntity<PosPayInfoModel>> queryPayInfo(@Url String url, @FieldMap Map<String, String> request);

    /**
     * 验证码验证结果
     * @param url
     * @param request
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosVerifyMarketVoucherModel>> verifyMarketVoucher(@Url String url, @Body Map<String, Object> request);


    /**
     * JSON post sharing GetPrintTextRequest with printTicketText, but its reply is typed as
     * PosPrintPrepaidCardText.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosPrintPrepaidCardText>> printPrepaidCardText(@Url String url, @Body GetPrintTextRequest request);

    /**
     * Form post with the same request and reply types as submitGoodsSaleItem.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<PosGoodsSaleAddItemData>> addGoodsSaleItem(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Form post with the same untyped reply as submitForm, postForm and sendForm.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4> postFormData(@Url String url, @FieldMap Map<String, String> request);



    /**
     * Declares no Content-Type header, unlike printPrepaidCardText, which returns the same reply
     * type.
     */
    @POST
    Observable<BaseAppEntity<PosPrintPrepaidCardText>> printPrepaidCardRecord(@Url String url, @Body PosPrintPrepaidCardTextRequest request);

    /**
     * The body is a fastjson JSONObject, which implements Map, so it is written by whatever body
     * converter the Retrofit instance uses.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosGiftSaleResponse>> giftSale(@Url String url, @Body JSONObject request);

    /**
     * 出库用的批次查询接口
     * @param url
     * @param request
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<PosBatchAddCarResultModel>> submitBatchAddCar(@Url String url, @FieldMap Map<String, String> request);

    /**
     * JSON post of PosCashierPaymentRequest returning PosCheckSellCashierResultBean.
     * queryCashierPayment takes the same request type but returns PosCashierPaymentResponse.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosCheckSellCashierResultBean>> checkSellCashier(@Url String url,@Body PosCashierPaymentRequest paymentRequest);

    /**
     * Takes the same body type as checkSellCashier and returns a different reply type.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosCashierPaymentResponse>> queryCashierPayment(@Url String url, @Body PosCashierPaymentRequest request);

    /**
     * Form post returning EmployeePosOperationResponse inside BaseAppEntity.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseAppEntity<EmployeePosOperationResponse>> queryEmployeePosOperation(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Form post returning CreatAfterSaleResponse. Like createOrder, each subscription sends a new
     * post.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<CreatAfterSaleResponse>> createAfterSale(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Sends a single deptCode query parameter, which is omitted when null.
     */
    @GET
    Observable<BaseAppEntity<PosStoreDetailResponse>> queryStoreDetail(@Url String url, @Query("deptCode") String deptCode);

    /**
     * GET that carries the platform number, deptCode, macAddress and sign as query parameters in
     * the URL. Any of them passed as null is left out.
     */
    @GET
    Observable<BaseAppEntity<RegisterDeviceResponse>> registerDevice(@Url String url, @Query("_platform_num") String platformNum,
                                                                     @Query("deptCode") String deptCode, @Query("macAddress") String macAddress,
                                                                     @Query("sign") String sign);

    /**
     * GET with a query map. A null map value throws before any request is made.
     */
    @GET
    Observable<BaseAppEntity<EmployeeResponse>> queryEmployee(@Url String url, @QueryMap Map<String, String> request);

    /**
     * GET decoded straight into QueryDetailBalanceResponse, with no envelope.
     */
    @GET
    Observable<QueryDetailBalanceResponse> queryDetailBalance(@Url String url, @Query("uid") String uid);

    /**
     * Form post returning PosQueryOrder4Cloud in BApiDataEntity4.
     */
    @FormUrlEncoded
    @POST
    Observable<BApiDataEntity4<PosQueryOrder4Cloud>> queryOrderForCloud(@Url String url, @FieldMap Map<String, String> request);

    /**
     * Raw BaseDataEntity reply with no typed payload.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseDataEntity> notifyRefund(@Url String url, @Body RefundNotice request);

    /**
     * JSON post of CustReceiveRequest with an untyped BaseAppEntity reply.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity> custReceive(@Url String url, @Body CustReceiveRequest request);

    /**
     * JSON post of ViolationOrderRequest, with ViolationOrderListResponse returned inside
     * BaseAppEntity.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<ViolationOrderListResponse>> queryViolationOrders(@Url String url, @Body ViolationOrderRequest request);

    /**
     * Uses the BaseAppEntity wrapper.
     */
    @GET
    Observable<BaseAppEntity<QueryGoodsResponse>> queryGoods(@Url String url, @QueryMap Map<String, String> request);

    /**
     * Sends the query parameters name and match. The reply is declared as an ArrayList, which
     * fixes the concrete list type the converter builds.
     */
    @GET
    Observable<BaseDataEntity<ArrayList<MemberLoginInfoByName>>> queryMembersByName(@Url String url, @Query("name") String name,
                                                                                    @Query("match") String match);

    /**
     * JSON post of PosRebateReasonRequest, with PosRebateReasonResponse returned inside
     * BaseAppEntity.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PosRebateReasonResponse>> queryRebateReasons(@Url String url, @Body PosRebateReasonRequest request);

    /**
     * Sends a single dynamicCode query parameter, with CheckDynamicCodeResultModel returned in
     * BaseDataEntity.
     */
    @GET
    Observable<BaseDataEntity<CheckDynamicCodeResultModel>> checkDynamicCode(@Url String url, @Query("dynamicCode") String dynamicCode);

    /**
     * JSON post of PayListRequest, with PayTypeListResponse returned inside BaseAppEntity.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<PayTypeListResponse>> queryPayTypeList(@Url String url, @Body PayListRequest request);

    /**
     * JSON body with the BaseDataEntity wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseDataEntity<PosAfterSaleSkuModel>> queryAfterSaleSku(@Url String url, @Body PosAfterSaleSkuRequest request);

    /**
     * JSON post of CheckCenterWaterNoRequest, with CheckCenterWaterNoResponse returned inside
     * BaseAppEntity.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<CheckCenterWaterNoResponse>> checkCenterWaterNo(@Url String url, @Body CheckCenterWaterNoRequest request);

    /**
     * JSON post with the same reply type as loadCashier, reloadCashier and cancelPayment, so one
     * CashierPaidInfo handler can process all four.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<BaseAppEntity<CashierPaidInfo>> recallPay(@Url String url, @Body PayrecallRequest request);

    /**
     * Same declaration as queryGoodsSaleItem, so only the url argument separates the two.
     */
    @GET
    Observable<BApiDataEntity4<PosGoodsSaleAddItemData>> getGoodsSaleItem(@Url String url, @QueryMap Map<String, String> request);

}
