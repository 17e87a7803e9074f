/*
 * Holds the point-of-sale request URLs as string constants, each built by adding a relative path
 * to a host prefix. Every field except spuSpecPosUrl uses baseUrl. Callers read the fields
 * directly, and packageDetailsUrl, the only field with placeholders, must go through String.format
 * first.
 */
package pos;

import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.component.function.net.host.ServerHostUtils;

public class PosUrls extends UrlConstants {

    /**
     * Evaluated once, when the class is initialised, so every field below keeps the backend prefix
     * that was current at that moment; because the value comes from a method call, these fields
     * are not compile-time constants and are not inlined into callers.
     */
    public static final String baseUrl = ServerHostUtils.getBackend("");

    /**
     * Same path as AppLaunchUrls.sysParamUrl, but prefixed with baseUrl instead of
     * HostUrls.appHost, so the two can point at different servers.
     */
    public static final String sysParamListUrl = baseUrl + "bsmApp/api/sysParam/queryListByParamCode.do";
    //员工pos权限
    public static final String employeePosOperationUrl = baseUrl + "retailApp-web/employee/getEmployeePOSOperation.do";
    /**
     * URL paths compare case-sensitively, so the mixed-case pOSBaseInfo segment here and in
     * memberKeyUrl must stay as written.
     */
    public static final String paySignKeyUrl = baseUrl + "bsmApp/api/pOSBaseInfo/getPaySignKey.do";
    public static final String memberKeyUrl = baseUrl + "bsmApp/api/pOSBaseInfo/getMemberKey.do";
    //服务可售
    public static final String salableServiceListUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/serviceQuery/querySalableList.do";
    /**
     * The rk/ lists here share endpoint names with salableListPosUrl and rechargeableListPosUrl
     * further down, which use a pos/ segment instead; the rk/ and pos/ forms are distinct URLs.
     */
    public static final String rechargeableServiceListUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/serviceQuery/queryRechargeableList.do";
    public static final String usableServiceListUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/serviceQuery/queryUsableList.do";
    public static final String useItemUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/serviceQuery/useItem.do";
    public static final String printWriteOffUrl = baseUrl + "bsmdi/api/appprint/printWriteOff.do";
    /**
     * Unlike most entries, this path has no .do suffix, and the cloudpos, modify/, view/ and
     * sendverifycode/ paths below have none either.
     */
    public static final String cryptInfoUrl = baseUrl + "cryption4pos/cryption4pos/GetCryptInfo";
    public static final String queryMemberByNameUrl = baseUrl + "retailmember/api/queryMember/queryMemberByName.do";
    /**
     * Already carries a query string with a fixed authMode parameter, so any extra parameters
     * appended to this URL need '&' rather than '?'.
     */
    public static final String memberInfoTogetherUrl = baseUrl + "bstore-crm-api/pos/memberInfo/getMemberInfoTogether.do?authMode=dralezo";
    public static final String updateMemberMobileUrl = baseUrl + "bstore-crm-api/rk/syt/memberInfo/modify/updateMemberMobile.do";
    //pos员工信息
    public static final String employeeInfoUrl = baseUrl + "retailApp-web/employee/getEmployeeInfoNew.do";
    public static final String orderNoUrl = baseUrl + "bstorevomsapi/bstore-voms-api/rk/orderNo/getOrderNo.do";
    public static final String countMemCanUseUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/cardpay/pay/countMemCanUse.do";
    /**
     * The cardpay calls come in tryPay/pay and tryRefundPay/refundPay pairs under rk/, while
     * payInfoUrl and refundPayInfoUrl use pos/.
     */
    public static final String tryPayUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/cardpay/pay/tryPay.do";
    public static final String tryRefundPayUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/cardpay/refund/tryRefundPay.do";
    public static final String payUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/cardpay/pay/pay.do";
    public static final String refundPayUrl = baseUrl + "bstoreserviceapi/bstore-service-api/rk/cardpay/refund/refundPay.do";
    public static final String payInfoUrl = baseUrl + "bstoreserviceapi/bstore-service-api/pos/cardpay/pay/getPayInfo.do";
    public static final String refundPayInfoUrl = baseUrl + "bstoreserviceapi/bstore-service-api/pos/cardpay/refund/getRefundPay.do";
    public static final String jobCustomerUrl = baseUrl + "bsmApp/api/custreceive/queryJobCustomer.do";
    public static final String saveCustReceiveUrl = baseUrl + "bsmApp/api/custreceive/saveCustReceive.do";
    /**
     * Uses the capitalised bbcashierdi/Cashier/ segment, as do paidBackWriteUrl, paymentListUrl,
     * cancelNormalPayUrl and checkCenterWaterNoUrl, whereas loadCashierUrl and commitBillUrl use a
     * lowercase cashier/api/ path.
     */
    public static final String billCardPayCheckUrl = baseUrl + "bbcashierdi/Cashier/billCardPayCheck.do";
    public static final String paramsByKeyUrl = baseUrl + "retailApp-web/sysParam/queryParamsByKey.do";
    /**
     * Ends in .php rather than .do, the only such path in this class.
     */
    public static final String paymentGatewayUrl = baseUrl + "payapipublic/gateway.php";
    public static final String autoRegisterUrl = baseUrl + "retailApp-web/api/equipment/autoRegister.do";
    public static final String cancelAfterSalesUrl = baseUrl + "cloudposaftersales/CancelAfterSales4CloudPos";
    public static final String afterSalesListUrl = baseUrl + "cloudposaftersales/GetAfterSalesList4CloudPos";
    public static final String createAfterSalesUrl = baseUrl + "cloudposaftersales/CreateAfterSales4CloudPos";
    public static final String createAfterSalesWithoutDealUrl = baseUrl + "cloudposaftersales/CreateAfterSales4CloudPosWithoutDeal";
    /**
     * Separate from cancelOrderVomsUrl, just as createOrderUrl, loadCashierUrl and commitBillUrl
     * are separate from their Voms variants; each pair resolves to different paths.
     */
    public static final String cancelOrderUrl = baseUrl + "cloudposcenter/CancelOrder4CloudPos";
    /**
     * The view/ and modify/ paths are bare relative paths added straight to baseUrl, unlike
     * giftInfoUrl, which reaches view/giftinfo.do through bbcashierdi/cartcloud/.
     */
    public static final String confirmPageUrl = baseUrl + "view/confirmpage";
    public static final String selectCouponUrl = baseUrl + "modify/selectcoupon";
    //POS 订单
    public static final String initialiseUrl = baseUrl + "modify/initialise";
    public static final String cartInfoUrl = baseUrl + "view/cartinfo";
    public static final String orderListUrl = baseUrl + "cloudposquery/QueryOrderList4CloudPos";
    public static final String cleanUrl = baseUrl + "modify/clean";
    public static final String searchBatchStocksUrl = baseUrl + "bsmApp/api/depPickBill/searchBatchStocks.do";
    public static final String searchBatchStocksListUrl = baseUrl + "bsmApp/api/depPickBill/searchBatchStocksList.do";
    public static final String validityStocksUrl = baseUrl + "bsmApp/api/goodsRepertoryFind/queryValidityStocks.do";
    public static final String addGiftUrl = baseUrl + "modify/addgift";
    /**
     * Appends new to the addgift path and is a separate endpoint; addItemNewUrl further down is
     * named the same way.
     */
    public static final String addGiftNewUrl = baseUrl + "modify/addgiftnew";
    public static final String selectGiftUrl = baseUrl + "modify/selectgift";
    public static final String giftInfoUrl = baseUrl + "bbcashierdi/cartcloud/view/giftinfo.do";
    public static final String suspendCartUrl = baseUrl + "modify/suspendcart";
    public static final String suspendListUrl = baseUrl + "modify/getsuspendlist";
    public static final String updateUidUrl = baseUrl + "modify/updateuid";
    public static final String reviseNumUrl = baseUrl + "modify/revisenum";
    public static final String reviseWeightUrl = baseUrl + "modify/reviseweight";
    public static final String revisePriceUrl = baseUrl + "modify/reviseprice";
    public static final String judgeDiscountUrl = baseUrl + "bsmApp/api/empProm/judgeDiscount.do";
    public static final String handDiscountUrl = baseUrl + "modify/handdiscount";
    public static final String reviseTradeManUrl = baseUrl + "modify/revisetrademan";
    public static final String deleteItemUrl = baseUrl + "modify/deleteitem";
    //清除(2)/恢复(9)单品促销
    public static final String changePromotionUrl = baseUrl + "modify/changepromotion";
    public static final String orderDiscountUrl = baseUrl + "modify/orderdiscount";
    public static final String selectScoreUrl = baseUrl + "modify/selectscore";
    public static final String createOrderUrl = baseUrl + "cloudpossubmit/CreateOrder4CloudPos";
    public static final String recallOrderUrl = baseUrl + "cloudposcenter/RecallOrder4CloudPos";
    public static final String goodsListUrl = baseUrl + "bsmApp/api/depPickBill/searchBGoodsList.do";
    public static final String loadCashierUrl = baseUrl + "bbcashierdi/cashier/api/loadCashier.do";
    public static final String paidBackWriteUrl = baseUrl + "bbcashierdi/Cashier/paidBackWrite.do";
    public static final String commitBillUrl = baseUrl + "bbcashierdi/cashier/api/commitBill.do";
    //移除促销信息
    public static final String removePmUrl = baseUrl + "modify/removepm";
    public static final String cloudPosPrintBillTextUrl = baseUrl + "bbcashierdi/cloudPOS-szss/loadPrintBillText.do";
    /**
     * Ends in loadPrintBillText.do like cloudPosPrintBillTextUrl, but under serviceOrderPrint/
     * rather than cloudPOS-szss/, so the file name alone does not identify the endpoint.
     */
    public static final String serviceOrderPrintTextUrl = baseUrl + "bbcashierdi/serviceOrderPrint/loadPrintBillText.do";
    public static final String paymentListUrl = baseUrl + "bbcashierdi/Cashier/loadPaymentList.do";
    public static final String cancelNormalPayUrl = baseUrl + "bbcashierdi/Cashier/cancelNormalPay.do";
    public static final String checkCenterWaterNoUrl = baseUrl + "bbcashierdi/Cashier/checkCenterWaterNo.do";
    public static final String violationOrderListUrl = baseUrl + "bbcashierdi/order/queryViolationOrderList.do";
    public static final String itemDetailUrl = baseUrl + "sxcq/item/detail";
    /**
     * The only URL here not built on baseUrl: it takes HostUrls.posCenterHost, so it follows that
     * host rather than the backend returned by ServerHostUtils.
     */
    public static final String spuSpecPosUrl = HostUrls.posCenterHost + "common/item/item/spuspecpos";
    public static final String productIndexUrl = baseUrl + "ase-web/product/queryProductIndex.do";
    public static final String stocksListUrl = baseUrl + "posdi/api/common/getStocksList.do";
    /**
     * stocksListUrl, availableStockUrl and giftStockUrl query stock through three different
     * prefixes: posdi/api/common/, stock/stock/ and modify/.
     */
    public static final String availableStockUrl = baseUrl + "stock/stock/queryAvailableStockForPos.do";
    public static final String giftStockUrl = baseUrl + "modify/giftstock";
    public static final String myStoresUrl = baseUrl + "bsmApp/api/comm/getMyStores.do";
    public static final String salableListPosUrl = baseUrl + "bstoreserviceapi/bstore-service-api/pos/serviceQuery/querySalableList.do";
    public static final String returnableListUrl = baseUrl + "bstoreserviceapi/bstore-service-api/pos/serviceQuery/queryReturnableList.do";
    public static final String rechargeableListPosUrl = baseUrl + "bstoreserviceapi/bstore-service-api/pos/serviceQuery/queryRechargeableList.do";
    /**
     * createOrderVomsUrl, cancelOrderVomsUrl, refundOrderVomsUrl, cancelRefundOrderUrl and
     * refundNoticeUrl share bstorevomsapi/bstore-voms-api/pos/order/, while orderNoUrl uses the
     * same prefix with rk/orderNo/.
     */
    public static final String createOrderVomsUrl = baseUrl + "bstorevomsapi/bstore-voms-api/pos/order/createOrder.do";
    public static final String loadCashierVomsUrl = baseUrl + "bbcashierdi/cashier/api/loadCashierVOMS.do";
    public static final String commitBillVomsUrl = baseUrl + "bbcashierdi/cashier/api/commitBillVOMS.do";
    public static final String cancelOrderVomsUrl = baseUrl + "bstorevomsapi/bstore-voms-api/pos/order/cancelOrder.do";
    public static final String vomsViolationOrderListUrl = baseUrl + "bbcashierdi/order/queryVomsViolationOrderList.do";
    public static final String refundOrderVomsUrl = baseUrl + "bstorevomsapi/bstore-voms-api/pos/order/refundOrder.do";
    /**
     * Has four %s placeholders, filled in the order stkId, stkCode, saleCode, ismember; for
     * example, String.format(packageDetailsUrl, "A1", "B2", "S3", "1") ends with
     * ?stkId=A1&stkCode=B2&saleCode=S3&ismember=1. The values go in unescaped, so any that contain
     * & or = need URL encoding first.
     */
    public static final String packageDetailsUrl = baseUrl + "m/module/service/packagedetails?stkId=%s&stkCode=%s&saleCode=%s&ismember=%s";
    public static final String cancelRefundOrderUrl = baseUrl + "bstorevomsapi/bstore-voms-api/pos/order/cancelRefundOrder.do";
    public static final String refundNoticeUrl = baseUrl + "bstorevomsapi/bstore-voms-api/pos/order/refundNotice.do";
    public static final String addItemNewUrl = baseUrl + "modify/additemnew";
    public static final String dralezoPayUrl = baseUrl + "saas_BizFontEnd/bizcentpay/tongYiZhiFu.do";
    public static final String causeQueryUrl = baseUrl + "posdi/api/cause/queryCause.do";
    public static final String goodsDetailUrl = baseUrl + "bbcashierdi/cashier/api/queryGoodsDetail.do";
    public static final String queryOrderUrl = baseUrl + "cloudposquery/QueryOrder4CloudPos";
    public static final String afterSalesQueryUrl = baseUrl + "cloudposaftersales/QueryAfterSales4CloudPos";
    public static final String paymentDetailUrl = baseUrl + "posdi/api/cashierPaid/queryPaymentDetail.do";
    /**
     * Extends the paymentDetailUrl endpoint name with AllPay; both sit under
     * posdi/api/cashierPaid/ with saveSellCashierUrl and checkSellCashierUrl, whose last segment
     * is all lowercase.
     */
    public static final String paymentDetailAllPayUrl = baseUrl + "posdi/api/cashierPaid/queryPaymentDetailAllPay.do";
    public static final String saveSellCashierUrl = baseUrl + "posdi/api/cashierPaid/saveSellCashierNew.do";
    public static final String checkSellCashierUrl = baseUrl + "posdi/api/cashierPaid/checksellcashier.do";
    public static final String upPaysPrintUrl = baseUrl + "bbcashierdi/bill/getUpPaysPrint.do";
    public static final String marketVoucherListUrl = baseUrl + "bbcashierdi/api/coupon/getMarketVoucherList.do";
    public static final String verifyMarketVoucherUrl = baseUrl + "bbcashierdi/api/coupon/verifyMarketVoucher.do";
    public static final String checkAfterSalesGiftUrl = baseUrl + "cloudposaftersales/CheckAfterSalesGift4CloudPos";
    public static final String afterSaleSkuDetailUrl = baseUrl + "association/order/cashback/afterSaleSkuDetail.do";
    public static final String preSetListUrl = baseUrl + "posdi/api/preSet/queryPreSetList.do";
    public static final String batchAddUrl = baseUrl + "modify/batchadd";
    public static final String storeDetailUrl = baseUrl + "retailApp-web/store/getStoreDetail.do";
    public static final String queryOrderPrePickUrl = baseUrl + "cloudposquery/QueryOrder4PrePick";
    public static final String createWorkOrderUrl = baseUrl + "picksysdi/api/youKang/createWorkOrder.do";
    public static final String checkTradePasswdUrl = baseUrl + "mart/user4mart/CheckTradePasswd";
    public static final String checkDynamicCodeUrl = baseUrl + "bstore-crm-api/rk/posmemberInfo/checkDynamicCode.do";
    public static final String prepaidCardTextUrl = baseUrl + "bbcashierdi/cloudPOS/loadPrintPrepaidCardText.do";
    public static final String billPrintTempsUrl = baseUrl + "bbcashierdi/bill/getBillPrintTemps.do";
    public static final String businessParamUrl = baseUrl + "erp-base-service/businessParam/query";
    public static final String sendVerifyCodeUrl = baseUrl + "sendverifycode/SendVerifyCode";
    /**
     * sendVerifyCodeUrl and checkVerifyCodeUrl both sit under sendverifycode/, the check call
     * included.
     */
    public static final String checkVerifyCodeUrl = baseUrl + "sendverifycode/CheckVerifyCode";
    public static final String pettyCashCheckUrl = baseUrl + "posdi/api/pettyCash/check.do";
    /**
     * Shares posdi/api/pettyCash/ with pettyCashCheckUrl and differs only in the last segment.
     */
    public static final String pettyCashOperateUrl = baseUrl + "posdi/api/pettyCash/operate.do";
    public static final String posLogUrl = baseUrl + "linkdata-main/poslog/send";
    /**
     * Under hzw-wallet-web/internalInterCtr/, a prefix no other field here uses.
     */
    public static final String queryDetailBalanceUrl = baseUrl + "hzw-wallet-web/internalInterCtr/queryDetailBalance.do";
}
