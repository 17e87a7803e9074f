/*
 * Drives the POS return screen: most methods send one request through the shared PosApiService or
 * the CommonPresenter and report the outcome to the attached view. Print-text requests for a bill
 * are built twice, once as a string map that SignUtil signs and once as the request object that
 * carries that signature, so the two must hold matching values. refreshReturnState starts a chain:
 * device registration, then the employee's operation rights, then system parameters, each step
 * called only from the previous step's success callback. Rights and parameters are written to
 * SpUtil preferences, which isOpen and isUse later read back.
 */
package com.quarinex.pos.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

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
import com.quarinex.pos.model.PosPrintPrepaidCardText;
import com.quarinex.pos.model.PosPrintPrintPrepaidCardTextResult;
import com.quarinex.pos.model.RegisterDeviceModel;
import com.quarinex.pos.model.SystemParamsInfo;
import com.quarinex.pos.model.UpdateUidModel;
import com.quarinex.pos.util.DeviceUtil;
import com.quarinex.pos.util.PosPrintHelper;

import app.keyboard.SignUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ServiceFactory;

import pos.PosUrls;

import pos.sale.api.PosApiService;

import prefs.SpUtil;

public class PosProductReturnPresenter extends BSBasePresenterImpl<PosProductReturnContract.View> implements PosProductReturnContract.ReturnPresenter{
    /**
     * Retrofit-style service built once per presenter by ServiceFactory; every direct network call
     * in this class goes through it.
     */
    private PosApiService apiService= ServiceFactory.createService(PosApiService.class);
    /**
     * Handles the shared calls (device registration, employee operations, system parameters) that
     * the refresh chain runs in sequence.
     */
    private CommonPresenter commonPresenter=new CommonPresenter();
    /**
     * Fetches the printable text for a bill and hands it to the view as a return tip; on any error
     * the throwable's message goes to showReturnMessage instead.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryReturnOrder(final String billNumber) {
        // One timestamp string is reused for both the signed map and the request, so the signature
        // covers the same value the server receives.
        String format="" + System.currentTimeMillis();
        // String copy of the request fields used only to compute the signature; a field changed on
        // the request but not here would be sent with a signature that does not cover it.
        Map<String, String> map = new HashMap<>();
        map.put("billNumber", billNumber);
        // Falls back to an empty platform number in the signed map when no login info is present.
        map.put("platformNum",LoginManager.getInstance().getLsLoginInfoModel()!=null?LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum():"");
        map.put("saleTag", "1");
        map.put("deptCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        map.put("overType", "1");
        map.put("owner", "ztxx");
        map.put("billMode", "3");
        map.put("timestamp", format);
        map.put("tempCode", PosPrintHelper.getPosSettingModel().getProductTemplateCode());
        GetPrintTextRequest request = new GetPrintTextRequest();
        request.setPlatformNum(LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        request.setBillNumber(billNumber);
        request.setSaleTag(1);
        request.setDeptCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        request.setOverType(1);
        request.setOwner("ztxx");
        request.setBillMode("3");
        request.setTimestamp(format);
        request.setTempCode(PosPrintHelper.getPosSettingModel().getProductTemplateCode());
        // Signing happens after the map is complete, so every field put above is part of the
        // signature.
        request.setSign(SignUtil.getSign(map));
        apiService.printPrepaidCardText(PosUrls.cloudPosPrintBillTextUrl,request)
                .compose(this.<BaseAppEntity<PosPrintPrepaidCardText>>handleEverythingResult(true))
                .map(new Function<BaseAppEntity<PosPrintPrepaidCardText>, PosPrintPrintPrepaidCardTextResult>() {
                    @Override
                    public PosPrintPrintPrepaidCardTextResult apply(BaseAppEntity<PosPrintPrepaidCardText> baseAppEntity) throws Exception {
                        // A response counts as usable only when it is successful and has content;
                        // a successful response whose content has no result raises a plain
                        // Exception, while an unsuccessful one raises KResultException carrying
                        // the server's code and message, and both reach the error consumer below.
                        if (baseAppEntity.isSuccessful()&&baseAppEntity.getContent()!=null){
                            if (baseAppEntity.getContent().getResult()==null){
                                throw new Exception("获取打印内容失败");
                            }
                            return baseAppEntity.getContent().getResult();
                        }else {
                            throw new KResultException(baseAppEntity.getCode(), baseAppEntity.getMessage());
                        }
                    }
                }).subscribe(new Consumer<PosPrintPrintPrepaidCardTextResult>() {
            @Override
            public void accept(PosPrintPrintPrepaidCardTextResult returnOrderResponse) throws Exception {
                // An empty or null print text is treated as a failure and reported with the same
                // message as a missing result.
                if (!TextUtils.isEmpty(returnOrderResponse.getPrintText())) {
                    getView().showReturnTip(returnOrderResponse.getPrintText());
                } else {
                    getView().showReturnMessage("获取打印内容失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showReturnMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Loads the suspend list for a bill; a non-empty list goes to the view, and a null body, a
     * null list or a list of size zero all produce the same toast.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryReturnDetail(String billNumber) {
        apiService.queryDiaoDan(PosUrls.suspendListUrl,LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum(), PosPrintHelper.getPosSettingModel().getDeptCode(), billNumber)
                .compose(this.<BApiDataEntity4<DiaoDanResponse>>handleEverythingResult())
                .subscribe(new Consumer<BApiDataEntity4<DiaoDanResponse>>() {
                    @Override
                    public void accept(BApiDataEntity4<DiaoDanResponse> responseNewApiDataEntity) throws Exception {
                        if (responseNewApiDataEntity.getData()!=null&&responseNewApiDataEntity.getData().getSuspendList()!=null&&responseNewApiDataEntity.getData().getSuspendList().size()>0){
                            getView().showSuspendList(responseNewApiDataEntity.getData().getSuspendList());
                        }else {
                            getView().showToast("未获取到调单列表");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed to the log, so a failed request leaves the view
                        // unchanged with no message.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sends the old and new member uid for a document to the update endpoint; the response body is
     * ignored and, on success, the view is shown the member passed in, not data from the server.
     */
    @Override
    public void submitReturn(String docNo, String oldUid, final MemberLoginInfo model) {
        Map<String, String> map = new HashMap<>();
        map.put("renterid", LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        map.put("entityid", PosPrintHelper.getPosSettingModel().getDeptCode());
        map.put("posid", docNo);
        map.put("olduid", oldUid);
        // The new uid comes from the model, so a null model fails here before any request is made.
        map.put("newuid", model.getUid());
        map.put("source", "1");
        map.put("cashier", LoginManager.getInstance().getLsLoginInfoModel().getUserId());
        // Fixed version string sent with every request; unlike the print-text calls, this map is
        // sent as-is without a signature.
        map.put("version", "20200527");

        apiService.updateUid(PosUrls.updateUidUrl,map).compose(
                this.<BApiDataEntity4<UpdateUidModel>>handleEverythingResult()).subscribe(new Consumer<BApiDataEntity4<UpdateUidModel>>() {
            @Override
            public void accept(BApiDataEntity4<UpdateUidModel> apiDataEntity4) throws Exception {
                getView().showMemberInfo(model);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Sends the bill number with a member identifier and display name to the suspend-cart endpoint
     * and tells the view the return is done once the call succeeds.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryReturnRecord(String billNumber, MemberLoginInfo vipUserByPhoneInfo, String memberPhone) {
        // Without member info, both the identifier and the display name are the raw phone string
        // passed in.
        String member_phone = memberPhone;
        String nickName =  memberPhone;
        // With member info, the identifier becomes the uid and the name takes the first non-empty
        // of real name, mobile number and uid, or "" when all are empty; for example an empty real
        // name and a non-empty mobile number make the mobile number the name.
        if (vipUserByPhoneInfo!=null){
            member_phone=vipUserByPhoneInfo.getUid();
            if (!TextUtils.isEmpty(vipUserByPhoneInfo.getReal_name())){
                nickName=vipUserByPhoneInfo.getReal_name();
            }else if(!TextUtils.isEmpty(vipUserByPhoneInfo.getMobile_num())){
                nickName=vipUserByPhoneInfo.getMobile_num();
            }else if (!TextUtils.isEmpty(vipUserByPhoneInfo.getUid())){
                nickName=vipUserByPhoneInfo.getUid();
            }else{
                nickName="";
            }
        }
        apiService.queryCustomerByPhone(PosUrls.suspendCartUrl, LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum(),
                PosPrintHelper.getPosSettingModel().getDeptCode(),billNumber,member_phone,nickName)
                .compose(this.<BApiDataEntity4>handleEverythingResult()).subscribe(new Consumer<BApiDataEntity4>() {
            @Override
            public void accept(BApiDataEntity4 apiDataEntity4) throws Exception {
                getView().onReturnDone();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Loads the current employee's operation rights into boolean preferences and then, only on
     * success, continues with getSystemParams.
     */
    @Override
    public void getOperation() {
        commonPresenter.getEmployeeOperation(new CommonContract.Callback() {
            @Override
            public void onSuccess(Object o) {
                // The callback hands back an untyped object, so it is cast to the expected
                // response type; bean.getResult() is used without a null check.
                EmployeePosOperationResponse bean=(EmployeePosOperationResponse)o;
                //先重置所有权限，再开启已授予的权限
                SpUtil.putBoolean("yjfzp",false);
                SpUtil.putBoolean("dpzk",false);
                SpUtil.putBoolean("zdzk",false);
                SpUtil.putBoolean("QCCX",false);
                SpUtil.putBoolean("HFCX",false);
                SpUtil.putBoolean("ytsh",false);
                SpUtil.putBoolean("QXJY",false);
                // A null or empty operation list leaves all seven flags false after the reset
                // above.
                if (bean.getResult().getOpertion()!=null&&bean.getResult().getOpertion().size()>0){
                    for (EmployeePosOperationResponse.ResultBean.OpertionBean opertionBean : bean.getResult().getOpertion()) {
                        // Key matching is case-sensitive and server keys do not always match the
                        // stored preference name: "YJFZP" sets "yjfzp" and "ZDZK" sets "zdzk",
                        // while the other keys are stored unchanged; unrecognised keys are
                        // ignored.
                        if (TextUtils.equals("YJFZP", opertionBean.getOperKey())) {
                            SpUtil.putBoolean("yjfzp", true);
                        } else if (TextUtils.equals("dpzk", opertionBean.getOperKey())) {
                            SpUtil.putBoolean("dpzk", true);
                        } else if (TextUtils.equals("ZDZK", opertionBean.getOperKey())) {
                            SpUtil.putBoolean("zdzk", true);
                        } else if (TextUtils.equals("QCCX", opertionBean.getOperKey())) {
                            SpUtil.putBoolean("QCCX", true);
                        } else if (TextUtils.equals("HFCX", opertionBean.getOperKey())) {
                            SpUtil.putBoolean("HFCX", true);
                        }
                        else if (TextUtils.equals("ytsh", opertionBean.getOperKey())) {
                            SpUtil.putBoolean("ytsh", true);
                        }
                        else if (TextUtils.equals("QXJY", opertionBean.getOperKey())) {
                            SpUtil.putBoolean("QXJY", true);
                        }
                    }
                }
                // Runs only after the rights are stored, so parameters are never loaded by this
                // path when the operation call fails.
                getSystemParams();
            }
        });
    }

    /**
     * Requests twelve system parameters in one comma-separated list and copies each returned value
     * into preferences or the view.
     */
    @Override
    public void getSystemParams() {
        commonPresenter.querySystemParams("LASTSALEMAN,ISNOORDERRETURN,BILLMUSTINPUTSALEMAN," +
                "MANUALDISQUOTACHECK,IDENTITYCHECKOFINTEGRAL,IDENTITYCHECKOFCOUPONS,POSSALEMANSTORECONTROL," +
                "MEMBERSMUSTSCANCODE,HANDREBATECAUSEINPUTMODE,POSBACKCASHISFORCEUNREFUND,POSRETURNBYBILLCANPRECARRYRETURN," +
                "MINWSBILLAMOUNT", new CommonContract.Callback() {
            @Override
            public void onSuccess(Object o) {
                ArrayList<SystemParamsInfo> bean=(ArrayList<SystemParamsInfo>)o;
                // Only this flag is reset before the loop, so it ends false when the parameter is
                // missing; the string preferences keep whatever value they held before if their
                // parameter is not returned.
                SpUtil.putBoolean("POSRETURNBYBILLCANPRECARRYRETURN", false);
                for (SystemParamsInfo systemParamsInfo : bean) {
                    if (TextUtils.equals("LASTSALEMAN", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("lastsaleman", systemParamsInfo.getParamValue());
                    } else if (TextUtils.equals("ISNOORDERRETURN", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("isOpen", systemParamsInfo.getParamValue());
                    } else if (TextUtils.equals("BILLMUSTINPUTSALEMAN", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("mustInput", systemParamsInfo.getParamValue());
                    } else if (TextUtils.equals("MANUALDISQUOTACHECK", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("handcheck", systemParamsInfo.getParamValue());
                    }
                    else if (TextUtils.equals("POSSALEMANSTORECONTROL", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("possalemanstorecontrol", systemParamsInfo.getParamValue());
                    }
                    else if (TextUtils.equals("MEMBERSMUSTSCANCODE", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("membersmustscancode", systemParamsInfo.getParamValue());
                    }
                    else if (TextUtils.equals("HANDREBATECAUSEINPUTMODE", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("handrebatecauseinputmode", systemParamsInfo.getParamValue());
                    }
                    else if (TextUtils.equals("POSBACKCASHISFORCEUNREFUND", systemParamsInfo.getParamCode())) {
                        // This parameter is not stored; it enables returns on the view only when
                        // its value is exactly "0", and only if a view is still attached.
                        if (isViewAttached()) {
                            getView().setReturnEnabled(TextUtils.equals(systemParamsInfo.getParamValue(), "0"));
                        }
                    }
                    else if (TextUtils.equals("IDENTITYCHECKOFINTEGRAL", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("identitycheckofintegral", systemParamsInfo.getParamValue());
                    }
                    else if (TextUtils.equals("IDENTITYCHECKOFCOUPONS", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("identitycheckofcoupons", systemParamsInfo.getParamValue());
                    }
                    else if (TextUtils.equals("POSRETURNBYBILLCANPRECARRYRETURN", systemParamsInfo.getParamCode())) {
                        // Stored as true only for the exact value "1"; any other value, including
                        // null, stores false.
                        SpUtil.putBoolean("POSRETURNBYBILLCANPRECARRYRETURN", TextUtils.equals(systemParamsInfo.getParamValue(), "1"));
                    }
                    else if (TextUtils.equals("MINWSBILLAMOUNT", systemParamsInfo.getParamCode())) {
                        SpUtil.putString("MINWSBILLAMOUNT", systemParamsInfo.getParamValue());
                    }
                }
            }

        });
    }
    /**
     * True only when the stored ISNOORDERRETURN value is exactly "1", so it reflects the last
     * successful getSystemParams run.
     */
    public boolean isOpen(){
        return TextUtils.equals(SpUtil.getString("isOpen"), "1");
    }
    /**
     * True only when the stored LASTSALEMAN value is exactly "1".
     */
    public boolean isUse(){
        return TextUtils.equals(SpUtil.getString("lastsaleman"), "1");
    }

    /**
     * Registers the device by its id, shows the returned device info, then runs getOperation,
     * which in turn runs getSystemParams.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refreshReturnState() {
        commonPresenter.registerDevice(DeviceUtil.getDeviceId(getView().provideContext()), new CommonContract.Callback() {
            @Override
            public void onSuccess(Object o) {
                RegisterDeviceModel bean=(RegisterDeviceModel)o;
                getView().showDeviceInfo(bean);
                getOperation();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the message is shown and the rest of the chain does not run.
                getView().showToast(msg);

            }

        });

    }
    /**
     * Fetches the fixed ticket template for a bill and prints it; errors go to showReturnMessage.
     */
    @SuppressLint("CheckResult")
    @Override
    public void cancelReturn(final String billNumber) {
        String format="" + System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("billNumber", billNumber);
        map.put("platformNum",LoginManager.getInstance().getLsLoginInfoModel()!=null?LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum():"");
        map.put("saleTag", "1");
        map.put("deptCode", PosPrintHelper.getPosSettingModel().getDeptCode());
        map.put("overType", "1");
        map.put("owner", "ztxx");
        map.put("billMode", "3");
        map.put("timestamp", format);
        map.put("tempCode", PosPrintHelper.getPosSettingModel().getProductTemplateCode());
        GetPrintTextRequest request = new GetPrintTextRequest();
        request.setPlatformNum(LoginManager.getInstance().getLsLoginInfoModel().getPlatformNum());
        request.setBillNumber(billNumber);
        request.setSaleTag(1);
        request.setDeptCode(PosPrintHelper.getPosSettingModel().getDeptCode());
        request.setOverType(1);
        request.setOwner("ztxx");
        request.setBillMode("3");
        request.setTimestamp(format);
        request.setTempCode(PosPrintHelper.getPosSettingModel().getProductTemplateCode());
        // posType is set on the request object only and is not one of the fields put into the
        // signed map above.
        request.setPosType("2");
        request.setSign(SignUtil.getSign(map));
        apiService.printTicketText(PosUrls.cloudPosPrintBillTextUrl,request)
                .compose(this.<BaseAppEntity<ResultString<TicketFixedTemp>>>handleEverythingResult(true))
                .map(new Function<BaseAppEntity<ResultString<TicketFixedTemp>>, TicketFixedTemp>() {
                    @Override
                    public TicketFixedTemp apply(BaseAppEntity<ResultString<TicketFixedTemp>> tResultString) throws Exception {
                        // Same unwrapping rules as in queryReturnOrder: a missing result throws a
                        // plain Exception and an unsuccessful response throws KResultException.
                        if (tResultString.isSuccessful()&&tResultString.getContent()!=null){
                            if (tResultString.getContent().getResult()==null){
                                throw new Exception("获取打印内容失败");
                            }
                            return tResultString.getContent().getResult();
                        }else {
                            throw new KResultException(tResultString.getCode(), tResultString.getMessage());
                        }
                    }
                }).subscribe(new Consumer<TicketFixedTemp>() {
            @Override
            public void accept(TicketFixedTemp returnOrderResponse) throws Exception {
                if (returnOrderResponse != null) {
                    // Printing uses the view's context, so the view must still be attached when
                    // the response arrives.
                    PosPrintHelper.printFixedTemplate(getView().provideContext(),returnOrderResponse);
                } else {
                    getView().showReturnMessage("获取打印内容失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showReturnMessage(throwable.getMessage());
            }
        });
    }
}
