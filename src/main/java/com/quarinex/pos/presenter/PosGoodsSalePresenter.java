/*
 * Drives the goods-sale screen: each method sends a request through the shared api service or
 * through commonPresenter and reports the result to the view as a toast, a list, printing or
 * navigation. Setup runs as a chain: getSystemParams caches server parameters in SpUtil and then
 * calls getOperation, which rewrites permission flags and then calls reset. reset registers the
 * device, writes posId and companyId into UserSession, and then calls the view's init. UserSession
 * (uid, posId, companyId) and the resultResponse member are shared by all methods, and they fill
 * the request fields and the Router bundles. setResultResponse sets both uid and cellPhone, and
 * refreshCart reads both, so it should run after a member is set.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dralezo.logic.data.model.bean.ResultString;
import com.dralezo.logic.print.TicketFixedTemp;
import com.quarinex.basic.network.exception.KResultException;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BApiDataEntity4;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.pos.model.DiaoDanResponse;
import com.quarinex.pos.model.EmployeePosOperationResponse;
import com.quarinex.pos.model.GetPrintTextRequest;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.PosPrintPrepaidCardText;
import com.quarinex.pos.model.PosPrintPrintPrepaidCardTextResult;
import com.quarinex.pos.model.RegisterDeviceModel;
import com.quarinex.pos.model.SystemParamsInfo;
import com.quarinex.pos.model.UpdateUidModel;
import com.quarinex.pos.util.DeviceUtil;
import com.quarinex.pos.util.PosPrintHelper;
import com.quarinex.router.Router;

import pos.PosUrls;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ServiceFactory;

import prefs.SpUtil;

import pos.sale.api.PosApiService;

import payment.UserSession;

import app.keyboard.SignUtil;

public class PosGoodsSalePresenter extends BSBasePresenterImpl<PosGoodsSaleContract.View> implements PosGoodsSaleContract.Presenter {


    /**
     * Created once per presenter instance; every direct network call in this class goes through
     * this one service object.
     */
    private PosApiService api = ServiceFactory.createService(PosApiService.class);

    /**
     * Handles the employee-operation, system-parameter and device-registration requests; each
     * result comes back through a callback object, not a stream.
     */
    private CommonPresenter commonPresenter = new CommonPresenter();
    /**
     * The current member, or null when none is set; written only by setResultResponse and put into
     * the "memberinfo" bundle entry by queryOrder and getGiftInfo.
     */
    private MemberLoginInfo resultResponse;

    /**
     * Only read and written through its getter and setter in this class.
     */
    private String suspendListBean;

    /**
     * Filled by setResultResponse with the first non-empty value among real name, mobile number
     * and uid, and sent as the last query argument by refreshCart.
     */
    private String cellPhone;


    /**
     * Asks the server to move the session from the uid in UserSession to the new member's uid.
     * This method does not change UserSession itself. The view shows the member only on success or
     * on error code 13587. Any other error leaves the member unshown and shows its message as a toast.
     */
    @Override
    public void setMemberInfo(MemberLoginInfo memberLoginInfo) {

        // Plain string map for the request; posid and olduid are read from UserSession before any
        // change, and cashier is the logged-in user's id.
        Map<String,String> map = new HashMap<>();
        map.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        map.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        map.put("posid", UserSession.INSTANCE.getPosId());
        map.put("olduid",UserSession.INSTANCE.getUid());
        map.put("newuid",memberLoginInfo.getUid());
        map.put("cashier",LoginManager.getInstance().getLsLoginInfoModel().getUserId());
        map.put("version","20200527");

        api.updateUid(PosUrls.updateUidUrl, map)
                .compose(this.<BApiDataEntity4<UpdateUidModel>>handleEverythingResult())
                .subscribe(new Consumer<BApiDataEntity4<UpdateUidModel>>() {
                    @Override
                    public void accept(BApiDataEntity4<UpdateUidModel> updateUidModelBApiDataEntity4) throws Exception {

                        getView().showMemberLogin(memberLoginInfo, true);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // TextUtils.equals accepts nulls, so a KResultException with a null code
                        // goes to the else branch, as does any other Throwable type.
                        if(throwable instanceof KResultException && TextUtils.equals("13587", ((KResultException) throwable).getCode())){

                            getView().showMemberLogin(memberLoginInfo, true);
                        }else {
                            Log.e("PosGoodsSalePresenter", "updateUid", throwable);
                            getView().showToast(throwable.getMessage());
                        }
                    }
                });


    }

    /**
     * Builds a signed request for ticket print text, fetches a fixed ticket template from the
     * posPrintCode URL and prints it through PosPrintHelper.printFixedTemplate.
     */
    @SuppressLint("CheckResult")
    @Override
    public void submitSale(String orderId, String billType, String temCode, String posPrintCode) {
        // One timestamp string goes into both the signed map and the request object, so the signed
        // values match the values sent.
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> params = new HashMap<>();
        params.put("billNumber", orderId);
        // Falls back to an empty string when there is no login info model; the request object
        // below reads the same model without this check.
        params.put("platformNum", LoginManager.getInstance().getLsLoginInfoModel() ==null
                ? "" : LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("saleTag", "0");
        params.put("deptCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("overType", "1");
        params.put("owner", "ztxx");
        params.put("billMode", "3");
        params.put("timestamp", timestamp);
        // The signed map omits vomsDealType when billType is null or empty, while the request
        // object sets it from billType in every case.
        if(!TextUtils.isEmpty(billType)){
            params.put("vomsDealType", billType);
        }
        params.put("tempCode", temCode);

        // Carries the same values as params, with saleTag and overType as ints, plus posType "2",
        // which is not in the signed map.
        GetPrintTextRequest request = new GetPrintTextRequest();
        request.setPlatformNum(LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        request.setBillNumber(orderId);
        request.setSaleTag(0);
        request.setDeptCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        request.setOverType(1);
        request.setOwner("ztxx");
        request.setBillMode("3");
        request.setTimestamp(timestamp);
        request.setVomsDealType(billType);
        request.setTempCode(temCode);
        request.setPosType("2");
        // Runs only after params is complete; any key added to params after this line would not be
        // covered by the sign.
        request.setSign(SignUtil.getSign(params));
        api.printTicketText(posPrintCode, request)
                .compose(this.<BaseAppEntity<ResultString<TicketFixedTemp>>>handleEverythingResult(true))
                .map(new Function<BaseAppEntity<ResultString<TicketFixedTemp>>, TicketFixedTemp>() {
                    @Override
                    public TicketFixedTemp apply(BaseAppEntity<ResultString<TicketFixedTemp>> printPrepaidCardTextResultBaseAppEntity) throws Exception {

                        // A successful reply whose content has a result yields that template. A
                        // null result throws a plain Exception with the print-failure message. An
                        // unsuccessful reply or null content throws KResultException with the
                        // server code and message. Both exceptions reach the error consumer, which
                        // toasts the message.
                        if(printPrepaidCardTextResultBaseAppEntity.isSuccessful() && printPrepaidCardTextResultBaseAppEntity.getContent() != null){
                            if (printPrepaidCardTextResultBaseAppEntity.getContent().getResult() == null){
                                throw new Exception("获取打印内容失败");
                            }
                            return printPrepaidCardTextResultBaseAppEntity.getContent().getResult();
                        }else {
                            throw new KResultException(printPrepaidCardTextResultBaseAppEntity.getCode(), printPrepaidCardTextResultBaseAppEntity.getMessage());
                        }
                    }
                })
                .subscribe(new Consumer<TicketFixedTemp>() {
                    @Override
                    public void accept(TicketFixedTemp ticketFixedTemp) throws Exception {
                        if(ticketFixedTemp != null){
                            PosPrintHelper.printFixedTemplate(getView().provideContext(), ticketFixedTemp);
                        }else {
                            getView().showToast("获取打印内容失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Receives failures from the request and from the map step alike; the
                        // exception is logged and its message is shown as a toast.
                        Log.e("PosGoodsSalePresenter", "getPrintText4SZSS", throwable);

                        getView().showToast(throwable.getMessage());

                    }
                });

    }

    /**
     * Uses the same signed request as submitSale but sets no posType. It calls
     * printPrepaidCardText and prints the returned plain text with PosPrintHelper.printTicketText.
     */
    @SuppressLint("CheckResult")
    @Override
    public void submitReturn(String orderId, String billType, String temCode, String posPrintCode) {
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> params = new HashMap<>();
        params.put("billNumber", orderId);
        params.put("platformNum", LoginManager.getInstance().getLsLoginInfoModel() ==null
                ? "" : LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        params.put("saleTag", "0");
        params.put("deptCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        params.put("overType", "1");
        params.put("owner", "ztxx");
        params.put("billMode", "3");
        params.put("timestamp", timestamp);
        if(!TextUtils.isEmpty(billType)){
            params.put("vomsDealType", billType);
        }
        params.put("tempCode", temCode);

        GetPrintTextRequest request = new GetPrintTextRequest();
        request.setPlatformNum(LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        request.setBillNumber(orderId);
        request.setSaleTag(0);
        request.setDeptCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        request.setOverType(1);
        request.setOwner("ztxx");
        request.setBillMode("3");
        request.setTimestamp(timestamp);
        request.setVomsDealType(billType);
        request.setTempCode(temCode);
        request.setSign(SignUtil.getSign(params));
        api.printPrepaidCardText(posPrintCode, request)
                .compose(this.<BaseAppEntity<PosPrintPrepaidCardText>>handleEverythingResult(true))
                .map(new Function<BaseAppEntity<PosPrintPrepaidCardText>, PosPrintPrintPrepaidCardTextResult>() {
                    @Override
                    public PosPrintPrintPrepaidCardTextResult apply(BaseAppEntity<PosPrintPrepaidCardText> printPrepaidCardTextResultBaseAppEntity) throws Exception {

                        // Same unwrapping rule as in submitSale: a missing result throws a plain
                        // Exception, and an unsuccessful reply or null content throws
                        // KResultException.
                        if(printPrepaidCardTextResultBaseAppEntity.isSuccessful() && printPrepaidCardTextResultBaseAppEntity.getContent() != null){
                            if (printPrepaidCardTextResultBaseAppEntity.getContent().getResult() == null){
                                throw new Exception("获取打印内容失败");
                            }
                            return printPrepaidCardTextResultBaseAppEntity.getContent().getResult();
                        }else {
                            throw new KResultException(printPrepaidCardTextResultBaseAppEntity.getCode(), printPrepaidCardTextResultBaseAppEntity.getMessage());
                        }
                    }
                })
                .subscribe(new Consumer<PosPrintPrintPrepaidCardTextResult>() {
                    @Override
                    public void accept(PosPrintPrintPrepaidCardTextResult result) throws Exception {
                        // TextUtils.isEmpty treats null and "" alike, so either one gives the
                        // print-failure toast instead of printing.
                        if(!TextUtils.isEmpty(result.getPrintText())){
                            PosPrintHelper.printTicketText(getView().provideContext(), result.getPrintText());
                        }else {
                            getView().showToast("获取打印内容失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Unlike submitSale, errors here are shown as a toast only and are not
                        // logged.
                        getView().showToast(throwable.getMessage());

                    }
                });

    }

    /**
     * Fetches the suspended-bill list for this platform, department and posId, and shows it only
     * when it has at least one entry.
     */
    @Override
    public void loadSaleData() {

        api.queryDiaoDan(PosUrls.suspendListUrl,
                LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum(),
                PosPrintHelper.getPosSettingModel().getDeptCode(),
                UserSession.INSTANCE.getPosId())
                .compose(this.<BApiDataEntity4<DiaoDanResponse>>handleEverythingResult())
                .subscribe(new Consumer<BApiDataEntity4<DiaoDanResponse>>() {
                    @Override
                    public void accept(BApiDataEntity4<DiaoDanResponse> suspendListBean1) throws Exception {
                        // Null data, a null list and an empty list all lead to the same "no data"
                        // toast.
                        if(suspendListBean1.getData() != null && suspendListBean1.getData().getSuspendList() != null &&  suspendListBean1.getData().getSuspendList().size() > 0){
                            getView().showSuspendList(suspendListBean1.getData().getSuspendList());
                        }else {
                            getView().showToast("暂无调单数据");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(throwable.getMessage());
                    }
                });

    }


    /**
     * Asks the server for gift rules for the current uid and posId. If rules exist it opens the
     * gift selection route, and otherwise it goes straight to the cashier route.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getGiftInfo() {

        // goodsinfo is sent as an empty string; the map is wrapped in a fastjson JSONObject to
        // form the request body.
        Map<String, Object> map = new HashMap<>();
        map.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        map.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        map.put("goodsinfo","");
        map.put("posid", UserSession.INSTANCE.getPosId());
        map.put("uid",UserSession.INSTANCE.getUid());

        api.giftSale(PosUrls.giftInfoUrl, new JSONObject(map))
                .compose(this.<BaseAppEntity<PosGiftSaleResponse>>handleEverythingResult())
                .subscribe(new Consumer<BaseAppEntity<PosGiftSaleResponse>>() {
                    @Override
                    public void accept(BaseAppEntity<PosGiftSaleResponse> giftSaleResponseBaseAppEntity) throws Exception {

                        if(giftSaleResponseBaseAppEntity.getContent() != null && giftSaleResponseBaseAppEntity.getContent().getResult().getRuleList() != null
                        && giftSaleResponseBaseAppEntity.getContent().getResult().getRuleList().size() > 0){

                            // Copies each SKU's goodsName into goodsName2 before the content is
                            // put into the bundle; rules with a null skuList are skipped.
                            for (PosGiftSaleResponse.ResultBean.RuleListBean bean: giftSaleResponseBaseAppEntity.getContent().getResult().getRuleList()){

                                if(bean.getSkuList() != null){
                                    for (PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean skuListBean: bean.getSkuList()){

                                        skuListBean.setGoodsName2(skuListBean.getGoodsName());

                                    }
                                }

                            }

                            // Same session keys as queryOrder, plus the whole gift content under
                            // "giftSale", so the next screen gets both the member and the rules.
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", UserSession.INSTANCE.getUid());
                            bundle.putString("posid", UserSession.INSTANCE.getPosId());
                            bundle.putString("companyid", UserSession.INSTANCE.getCompanyId());
                            bundle.putSerializable("memberinfo", getResultResponse());
                            bundle.putSerializable("giftSale", giftSaleResponseBaseAppEntity.getContent());
                            Router.getInstance().build("goodgiftdistributionsselect").with(bundle).navigation(getView().provideContext());

                        }else {
                            // With no content or no rules, navigation goes straight to the
                            // cashier; null means no "orderid" entry is added.
                            queryOrder(null);
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(throwable.getMessage());
                    }
                });


    }

    @Override
    public void getOperation() {

        // Rebuilds the cached permission flags from the employee's allowed operation keys, then
        // always moves on to reset unless the server asks for a new login.
        commonPresenter.getEmployeeOperation(new CommonContract.OperationCallback(){

            @Override
            public void onSuccess(Object obj) {
                EmployeePosOperationResponse response = (EmployeePosOperationResponse)obj;

                // All seven flags are cleared first, so an operation the server no longer returns
                // does not stay true from an earlier run.
                SpUtil.putBoolean("yjfzp",false);
                SpUtil.putBoolean("dpzk",false);
                SpUtil.putBoolean("zdzk",false);
                SpUtil.putBoolean("QCCX",false);
                SpUtil.putBoolean("HFCX",false);
                SpUtil.putBoolean("yt",false);
                SpUtil.putBoolean("QXJY",false);

                if(response.getResult().getOpertion() != null && response.getResult().getOpertion().size() > 0){

                    for (EmployeePosOperationResponse.ResultBean.OpertionBean bean: response.getResult().getOpertion()){

                        // Keys are compared case-sensitively with the exact server spelling; for
                        // example, an operKey "yjfzp" would not match "YJFZP" and yjfzp would stay
                        // false.
                        if(TextUtils.equals("YJFZP", bean.getOperKey())){
                            SpUtil.putBoolean("yjfzp",true);
                        }else if(TextUtils.equals("dpzk", bean.getOperKey())){//单品折扣
                            SpUtil.putBoolean("dpzk",true);
                        }else if(TextUtils.equals("ZDZK", bean.getOperKey())){//整单折扣
                            SpUtil.putBoolean("zdzk",true);
                        }else if(TextUtils.equals("QCCX", bean.getOperKey())){//清除重选
                            SpUtil.putBoolean("QCCX",true);
                        }else if(TextUtils.equals("HFCX", bean.getOperKey())){//恢复重选
                            SpUtil.putBoolean("HFCX",true);

                        }else if(TextUtils.equals("yt", bean.getOperKey())){
                            SpUtil.putBoolean("yt",true);

                        }else if(TextUtils.equals("QXJY", bean.getOperKey())){//取消校验

                            SpUtil.putBoolean("QXJY",true);

                        }




                    }


                }
                // Reached with or without operations, so device registration follows every
                // success; onFail also calls reset, while onNeedLogin finishes the activity
                // instead.
                reset();

            }

            @Override
            public void onFail(String message) {
                reset();
            }

            @Override
            public void onNeedLogin(boolean isNeedLogin) {
                getView().finishActivity();
            }
        });


    }

    /**
     * Read by getGiftInfo to put the current member into the gift selection bundle.
     */
    public MemberLoginInfo getResultResponse() {
        return resultResponse;
    }

    public String getSuspendListBean() {
        return suspendListBean;
    }

    /**
     * Start of the setup chain getSystemParams, then getOperation, then reset; the progress shown
     * here is hidden only by reset's callbacks.
     */
    @Override
    public void getSystemParams() {

        getView().showLoadingProgress();

        // The codes are sent as one comma-separated string; each code matched in the loop below
        // needs to be in this list to be returned.
        commonPresenter.querySystemParams("LASTSALEMAN,INTEGRALPROCESSMETHOD,MAXBILLAMOUNT,MAXBILLMONEY,WALLETPAYENABLEPWD,GOODSCARDISENABLEPWDPAY,ISCLEARPROM,BILLMUSTINPUTSALEMAN,JFDXDEFAULTENABLED,JFDXDEFAULTMAXLIMIT,OTHERPAYOUTTIME,OTHERPAYQUERYTIMES,MANUALDISQUOTACHECK,POSSALEMANSTORECONTROL,MEMBERSMUSTSCANCODE,HANDREBATECAUSEINPUTMODE,IDENTITYCHECKOFINTEGRAL,IDENTITYCHECKOFCOUPONS,MINWSBILLAMOUNT", new CommonContract.Callback(){


            @Override
            public void onSuccess(Object obj) {
                // The callback object must be an ArrayList of SystemParamsInfo; codes the loop
                // does not match are ignored.
                ArrayList<SystemParamsInfo> arrayList = (ArrayList<SystemParamsInfo>) obj;

                for (SystemParamsInfo paramsInfo: arrayList){

                    if(TextUtils.equals("LASTSALEMAN", paramsInfo.getParamCode())){//最近导购

                        SpUtil.putString("lastsaleman",paramsInfo.getParamValue());

                    }else if(TextUtils.equals("INTEGRALPROCESSMETHOD", paramsInfo.getParamCode())){//积分处理方式

                        SpUtil.putString("ispoints",paramsInfo.getParamValue());

                    }else if(TextUtils.equals("MAXBILLAMOUNT", paramsInfo.getParamCode())){

                        // Single quotes are stripped before storing; for example, a value of
                        // '5000' in quotes is stored as 5000.
                        SpUtil.putString("maxAmount",paramsInfo.getParamValue().replace("\'",""));

                    }else if(TextUtils.equals("MAXBILLMONEY", paramsInfo.getParamCode())){//单单金额上限

                        SpUtil.putString("maxMoney",paramsInfo.getParamValue().replace("\'",""));

                    }else if(TextUtils.equals("WALLETPAYENABLEPWD", paramsInfo.getParamCode())){//钱包消费密码

                        SpUtil.putString("wallPayPass",paramsInfo.getParamValue());

                    }else if(TextUtils.equals("GOODSCARDISENABLEPWDPAY", paramsInfo.getParamCode())){//商品卡密码

                        SpUtil.putString("goodsPayPass",paramsInfo.getParamValue());

                    }else if(TextUtils.equals("ISCLEARPROM", paramsInfo.getParamCode())){

                        SpUtil.putString("isClearProm",paramsInfo.getParamValue());

                    }else if(TextUtils.equals("BILLMUSTINPUTSALEMAN", paramsInfo.getParamCode())){//是否必须录入导购

                        SpUtil.putString("mustInput",paramsInfo.getParamValue());

                    }else if(TextUtils.equals("JFDXDEFAULTENABLED", paramsInfo.getParamCode())){//积分抵现默认启用


                        SpUtil.putString("pointsOpen",paramsInfo.getParamValue());

                    }else if(TextUtils.equals("JFDXDEFAULTMAXLIMIT", paramsInfo.getParamCode())){//积分抵现上限


                        SpUtil.putString("pointsMax",paramsInfo.getParamValue());

                    }else if(TextUtils.equals("OTHERPAYOUTTIME", paramsInfo.getParamCode())){//第三方支付轮询超时时间


                        // Integer.parseInt needs a decimal integer string, so "60" is stored as
                        // the int 60; a non-numeric value throws NumberFormatException inside this
                        // callback.
                        SpUtil.putInt("times",Integer.parseInt(paramsInfo.getParamValue()));

                    }else if(TextUtils.equals("OTHERPAYQUERYTIMES", paramsInfo.getParamCode())){//第三方支付轮询次数


                        SpUtil.putInt("numbers",Integer.parseInt(paramsInfo.getParamValue()));

                    }
                    else if(TextUtils.equals("MANUALDISQUOTACHECK", paramsInfo.getParamCode())){
                        SpUtil.putString("handcheck",paramsInfo.getParamValue());
                    }
                    //收银员是否控制门店
                    else if(TextUtils.equals("POSSALEMANSTORECONTROL", paramsInfo.getParamCode())){
                        SpUtil.putString("possalemanstorecontrol",paramsInfo.getParamValue());
                    }
                    //会员扫码必须读码
                    else if(TextUtils.equals("MEMBERSMUSTSCANCODE", paramsInfo.getParamCode())){
                        SpUtil.putString("membersmustscancode",paramsInfo.getParamValue());
                    }
                    //手动整单改折原因录入方式
                    else if(TextUtils.equals("HANDREBATECAUSEINPUTMODE", paramsInfo.getParamCode())){
                        SpUtil.putString("handrebatecauseinputmode",paramsInfo.getParamValue());
                    }
                    //积分身份校验
                    else if(TextUtils.equals("IDENTITYCHECKOFINTEGRAL", paramsInfo.getParamCode())){
                        SpUtil.putString("identitycheckofintegral",paramsInfo.getParamValue());
                    }
                    //券身份校验
                    else if(TextUtils.equals("IDENTITYCHECKOFCOUPONS", paramsInfo.getParamCode())){
                        SpUtil.putString("identitycheckofcoupons",paramsInfo.getParamValue());
                    }
                    //微商开单最低订单金额
                    else if(TextUtils.equals("MINWSBILLAMOUNT", paramsInfo.getParamCode())){
                        SpUtil.putString("MINWSBILLAMOUNT",paramsInfo.getParamValue());
                    }
                }

                // Called only after every returned parameter has been written, so getOperation and
                // reset run with the cache already filled.
                getOperation();

            }

            @Override
            public void onFail(String message) {
                getView().showToast(message);
                // The chain continues even when the parameters fail to load, and previously cached
                // values stay in SpUtil.
                getOperation();
            }

            @Override
            public void onNeedLogin(boolean isNeedLogin) {
                getView().finishActivity();
            }
        });

    }

    /**
     * Sends the platform, department, posId, UserSession uid and cellPhone to the suspend-cart
     * URL; on success it only hides the loading view.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refreshCart() {

        api.queryCustomerByPhone(PosUrls.suspendCartUrl,
                LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum(),
                PosPrintHelper.getPosSettingModel().getDeptCode(),
                UserSession.INSTANCE.getPosId(),
                UserSession.INSTANCE.getUid(),
                cellPhone)
                .compose(this.<BApiDataEntity4>handleEverythingResult())
                .subscribe(new Consumer<BApiDataEntity4>() {
                    @Override
                    public void accept(BApiDataEntity4 suspendListBean1) throws Exception {
                        getView().hideLoading();


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showToast(throwable.getMessage());
                    }
                });



    }

    /**
     * True only when the cached LASTSALEMAN value is exactly "1"; a missing value or any other
     * value gives false.
     */
    public boolean isUse(){

        return TextUtils.equals(SpUtil.getString("lastsaleman"), "1");
    }

    @SuppressLint("CheckResult")
    @Override
    public void reset() {

        // Registers this device by its device id; the view's progress is hidden on every outcome.
        commonPresenter.registerDevice(DeviceUtil.getDeviceId(getView().provideContext()), new CommonContract.Callback() {
            @Override
            public void onSuccess(Object o) {
                RegisterDeviceModel registerDeviceModel =    (RegisterDeviceModel)o;

                // UserSession is updated before init() runs, so init sees the new posId and
                // companyId.
                UserSession.INSTANCE.setPosId(registerDeviceModel.getMacCode());
                UserSession.INSTANCE.setCompanyId(registerDeviceModel.getCompanyCode());
                getView().init();
                getView().hideLoadingProgress();
            }

            @Override
            public void onFail(String message) {
                getView().showToast(message);
                getView().hideLoadingProgress();
            }

            @Override
            public void onNeedLogin(boolean isNeedLogin) {

                getView().hideLoadingProgress();
                getView().finishActivity();

            }
        });

    }

    /**
     * Opens the cashier route with the current session ids and member.
     */
    @Override
    public void queryOrder(String orderid) {
        Bundle bundle = new Bundle();

        bundle.putString("uid", UserSession.INSTANCE.getUid());
        bundle.putString("posid", UserSession.INSTANCE.getPosId());
        bundle.putString("companyid", UserSession.INSTANCE.getCompanyId());
        bundle.putSerializable("memberinfo", resultResponse);

        // An "orderid" entry is added only for a non-null id; getGiftInfo passes null, so that
        // bundle has no such entry.
        if(orderid != null){
            bundle.putString("orderid", orderid);
        }
        Router.getInstance().build("productcashier").with(bundle).navigation(getView().provideContext());
    }


    public void setSuspendListBean(String suspendListBean) {
        this.suspendListBean = suspendListBean;
    }

    /**
     * Stores the member. For a non-null member it also copies the uid into UserSession and sets
     * cellPhone to the first non-empty value among real_name, mobile_num and uid. For example, an
     * empty real_name and a mobile_num of "m1" give a cellPhone of "m1". A null member clears only
     * the field and leaves UserSession and cellPhone as they were.
     */
    public void setResultResponse(MemberLoginInfo resultResponse) {
        this.resultResponse = resultResponse;

        if(resultResponse != null){
            UserSession.INSTANCE.setUid(resultResponse.getUid());

            if(!TextUtils.isEmpty(resultResponse.getReal_name())){
                setCellPhone(resultResponse.getReal_name());
            }else {
                if(!TextUtils.isEmpty(resultResponse.getMobile_num())){
                    setCellPhone(resultResponse.getMobile_num());
                }else {
                    // When all three values are empty, cellPhone keeps its previous value.
                    if(!TextUtils.isEmpty(resultResponse.getUid())){
                        setCellPhone(resultResponse.getUid());
                    }
                }
            }

        }

    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }
}
