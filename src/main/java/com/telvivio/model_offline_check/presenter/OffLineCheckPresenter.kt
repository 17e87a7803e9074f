/*
 * Sends the offline stock-count module's network requests and reports each result to an
 * OffLineCheckView. Every method builds a request body, creates an AlviRiaApi service through
 * ServiceFactory, passes the stream through handleEverythingResult(true), and turns success or
 * failure into view callbacks. Most methods read the platform number from LoginManager's login
 * info and send an empty string when none is stored. Errors are shown the same way everywhere: a
 * KResultException shows "code-message", or "code-URL" when its message is empty, and any other
 * error shows only its message. queryTaskList starts downloadZip when tasks exist, and
 * uploadCheckSaveModels walks a list one upload at a time by calling itself.
 */
package com.telvivio.model_offline_check.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.quarinex.basic.network.exception.KResultException
import com.quarinex.common.base.BSBasePresenterImpl
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.common.model.BaseDataEntity
import com.telvivio.model_offline_check.daomodel.CheckSaveModel
import com.telvivio.model_offline_check.daomodel.RePlayTaskModel
import com.telvivio.model_offline_check.model.DataModel
import com.telvivio.model_offline_check.model.DownZipResponse
import com.telvivio.model_offline_check.model.PlanListModel
import com.telvivio.model_offline_check.model.RePlaySaveTaskModel
import com.telvivio.model_offline_check.model.UserInfoResponse
import alviria.AlviRiaApi
import alviria.AlviRiaUrls
import net.ServiceFactory
import io.reactivex.functions.Consumer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds no state of its own. Every result goes back through view, which is inherited from
 * BSBasePresenterImpl.
 */
class OffLineCheckPresenter : BSBasePresenterImpl<OffLineCheckView>() {

    //上传明细表
    @SuppressLint("CheckResult")
    fun uploadCheckSaveModels(
        model: java.util.ArrayList<CheckSaveModel>,
        postion: Int
    ) {
        // Uploads run one at a time: the next index is only requested from inside the previous
        // callback. For a list of 3 starting at 0, it sends 0, then 1, then 2, and at index 2 the
        // check size - 1 > 2 is false, so the chain finishes. An empty list, or a postion at or
        // past size, does nothing and calls nothing on the view.
        if (model.size > postion) {
            val s = model[postion]
            // Items already flagged isSubmit are skipped without a request. onSubmitSuccess is
            // only reached from an upload callback, so it fires only when the last index is
            // actually sent in this pass.
            if(!s.isSubmit){
                // Gson serializes the whole CheckSaveModel, including its isSubmit flag, which is
                // still false at this point.
                val ss = Gson().toJson(s)
                ServiceFactory.createService(AlviRiaApi::class.java)
                    .uploadCheckTable(AlviRiaUrls.DOCUMENTS_UPLOAD_URL, ss)
                    .compose(handleEverythingResult<BaseAppEntity<Any>>(true)).subscribe(Consumer  {
                        // The flag is set on the object held in the caller's list, so a later call
                        // with the same list skips this item. The view is told about each item
                        // before the next upload begins.
                        s.isSubmit=true
                        this.view.onCheckSaveModelSubmitted(s)
                        // Decides between moving to postion + 1 and ending the chain. The last
                        // index is size - 1.
                        if (model.size - 1 > postion) {
                            //递归调用上传方法
                            uploadCheckSaveModels(model, postion + 1)
                        } else {
                            this.view.onSubmitSuccess()
                            this.view.showToast("盘点单已上传成功")
                        }
                    }, Consumer  {
                        // A KResultException with code "-10" takes exactly the success path: the
                        // item is marked, the view is notified, and the chain continues.
                        if (it is KResultException && TextUtils.equals("-10", it.code)){
                            s.isSubmit=true
                            this.view.onCheckSaveModelSubmitted(s)
                            if (model.size - 1 > postion) {
                                //递归调用上传方法
                                uploadCheckSaveModels(model, postion + 1)
                            } else {
                                this.view.onSubmitSuccess()
                                this.view.showToast("盘点单已上传成功")
                            }
                        }else{
                            // Any other error ends the chain, so later items are not sent. Items
                            // already sent keep isSubmit true, so calling again from index 0
                            // carries on after them. onUploadFailed fires before the dialog.
                            this.view.onUploadFailed()
                            if (it is KResultException) {
                                if (TextUtils.isEmpty(it.message)) {
                                    // With no message, the dialog joins the code and the endpoint
                                    // URL with "-". For example, code 500 shows "500-" followed by
                                    // the upload URL.
                                    this.view.showErrorDialog(
                                        it.code.toString() + "-" + AlviRiaUrls.DOCUMENTS_UPLOAD_URL
                                    )
                                } else {
                                    this.view.showErrorDialog(it.code.toString() + "-" + it.message)
                                }
                            } else {
                                // Errors that are not a KResultException show only their message,
                                // which can be null.
                                this.view.showErrorDialog(it.message)
                            }
                        }
                    })
            }else{
                //递归上下一个
                uploadCheckSaveModels(model, postion + 1)
            }

        }
    }

        //获取下载地址
    @SuppressLint("CheckResult")
    fun downloadZip(dpetCode: String, planBillNum: String,countLimit:String) {
        //平台编码
        var pt = ""
        // Without stored login info, _platform_num is sent as an empty string.
        if (LoginManager.getInstance().lsLoginInfoModel != null) {
            pt = LoginManager.getInstance().lsLoginInfoModel.platformNum
        }
        //参数
        var param = JSONObject()
        param.put("deptCode",dpetCode)
        param.put("_platform_num",pt)
        param.put("planBillNum",planBillNum)
        ServiceFactory.createService(AlviRiaApi::class.java)
            .downloadZip(AlviRiaUrls.DOWN_LOAD_ZIP_URL, param)
            .compose(handleEverythingResult<BaseAppEntity<DownZipResponse>>(true))
            .subscribe({
                // In Kotlin, toString on a null value returns the text "null". A missing content
                // or result therefore reaches the check below as "null", not as an empty string.
                var url = it?.content?.result
                var addUrl = url.toString()
                // A usable URL needs isSuccess plus text that is neither empty nor "null".
                // Anything else gives the toast, and onDownloadUrl is not called.
                if (it != null && it.isSuccess && !TextUtils.isEmpty(addUrl) && !TextUtils.equals(
                        "null", addUrl
                    )
                ) {
                    this.view.onDownloadUrl(addUrl)
                } else {
                    this.view.showToast("获取下载地址失败,请检查计划是否生成离线数据")
                }
            }, { it ->
                if (it is KResultException) {
                    if (TextUtils.isEmpty(it.message)) {
                        this.view.showErrorDialog(
                            it.code.toString() + "-" + AlviRiaUrls.DOWN_LOAD_ZIP_URL
                        )
                    } else {
                        this.view.showErrorDialog(it.code.toString() + "-" + it.message)
                    }
                } else {
                    this.view.showErrorDialog(it.message)
                }
            })
    }

    //查询复盘任务列表
    @SuppressLint("CheckResult")
    fun queryTaskList(dpetCode: String, planBillNum: String, taskManCode: String,countLimit:String,typeFlag:String) {
        //平台编码
        var pt = ""
        // Same platform-number fallback as downloadZip: an empty string when no login info is
        // stored.
        if (LoginManager.getInstance().lsLoginInfoModel != null) {
            pt = LoginManager.getInstance().lsLoginInfoModel.platformNum
        }
        //参数
        var param = JSONObject()
        param.put("deptCode", dpetCode)
        param.put("_platform_num", pt)
        param.put("planBillNum", planBillNum)
        param.put("taskManCode", taskManCode)
        param.put("typeFlag", typeFlag)
        // A fixed comma-separated state filter is sent on every query.
        param.put("taskStateStr", "0,1")
        ServiceFactory.createService(AlviRiaApi::class.java)
            .queryTaskList(AlviRiaUrls.QUERY_COUNT_TASK_LIST, param)
            .compose(handleEverythingResult<BaseDataEntity<ArrayList<Any>>>(true))
            .subscribe({ it ->

                val dataModel = it?.data
                // A non-empty list starts downloadZip for the same dept and plan and then calls
                // onTaskList. The view therefore gets the task list and, through a separate
                // request, either onDownloadUrl or the download-failure toast. A null or empty
                // list only shows a toast and starts no download.
                if (dataModel != null && dataModel.size > 0) {
                    downloadZip(dpetCode, planBillNum,countLimit)
                    this.view.onTaskList(dataModel)
                } else {
                    this.view.showToast("未获取到复盘任务")
                }
            }, { it ->
                if (it is KResultException) {
                    if (TextUtils.isEmpty(it.message)) {
                        this.view.showErrorDialog(
                            it.code.toString() + "-" + AlviRiaUrls.QUERY_COUNT_TASK_LIST
                        )
                    } else {
                        this.view.showErrorDialog(it.code.toString() + "-" + it.message)
                    }
                } else {
                    this.view.showErrorDialog(it.message)
                }
            })
    }

    // 查询盘点计划状态
    @SuppressLint("CheckResult")
    fun queryPlanState(planBillNum: String) {
        val param = JSONObject()
        // This body carries planBillNum only, with no platform number.
        param.put("planBillNum", planBillNum)

        // The fastjson JSONObject implements Map, so Gson writes it as a plain JSON object string
        // for postJsonData.
        val param2 = Gson().toJson(param)
        ServiceFactory.createService(AlviRiaApi::class.java)
            .postJsonData(AlviRiaUrls.QUERY_COUNT_PLAN_STATE, param2)
            .compose(
                handleEverythingResult<BaseDataEntity<String>>(
                    true
                )
            ).subscribe({ it ->
                val s = it?.data
                // Null data is dropped with no toast or callback, so the view hears nothing back.
                if (s != null) {
                    this.view.onPlanState(s)
                }

            }, { it ->
                if (it is KResultException) {
                    if (TextUtils.isEmpty(it.message)) {
                        this.view.showErrorDialog(
                            it.code.toString() + "-" + AlviRiaUrls.QUERY_COUNT_PLAN_STATE
                        )
                    } else {
                        this.view.showErrorDialog(it.code.toString() + "-" + it.message)
                    }
                } else {
                    this.view.showErrorDialog(it.message)
                }
            })
    }

    //查询盘点计划
    @SuppressLint("CheckResult")
    fun queryPlanList(param: JSONObject) {
        // Unlike the other methods, the body here is built explicitly as an application/json
        // RequestBody from the caller's JSONObject.
        val mediaType = "application/json".toMediaType()
        val requestBody = param.toString().toRequestBody(mediaType)
        ServiceFactory.createService(AlviRiaApi::class.java)
            .queryPlanList(AlviRiaUrls.QUERY_COUNT_PLAN_LIST, requestBody)
            .compose(
                handleEverythingResult<BaseDataEntity<PlanListModel>>(
                    true
                )
            ).subscribe(
                { it ->
                    val s = it?.data
                    // Null data gives the empty-plan toast instead of onPlanList.
                    if (s != null) {
                        this.view.onPlanList(s)
                    } else {
                        this.view.showToast("盘点计划为空")
                    }
                    // onPlanListQueryFinished is called on both the success and the error path,
                    // after the data or the dialog.
                    this.view.onPlanListQueryFinished()

                }, { it ->
                if (it is KResultException) {
                    if (TextUtils.isEmpty(it.message)) {
                        this.view.showErrorDialog(
                            it.code.toString() + "-" + AlviRiaUrls.QUERY_COUNT_PLAN_LIST
                        )
                    } else {
                        this.view.showErrorDialog(it.code.toString() + "-" + it.message)
                    }
                } else {
                    this.view.showErrorDialog(it.message)
                }
                this.view.onPlanListQueryFinished()
            })
    }

    //获取门店人详情
    @SuppressLint("CheckResult")
    fun queryUserInfo() {
        //平台编码
        var pt = ""
        // Both the platform number and the mobile fall back to empty strings when no login info is
        // stored. The login info is read separately for each.
        if (LoginManager.getInstance().lsLoginInfoModel != null) {
            pt = LoginManager.getInstance().lsLoginInfoModel.platformNum
        }
        //手机号
        var mobile = ""
        if (LoginManager.getInstance().lsLoginInfoModel != null) {
            mobile = LoginManager.getInstance().lsLoginInfoModel.mobile
        }
        // These values are passed to requestUserInfo as a String map rather than a JSON body.
        var param:HashMap<String,String> =  HashMap()
         param.put("_platform_num", pt)
        param.put("mobile", mobile)
        ServiceFactory.createService(AlviRiaApi::class.java)
            .requestUserInfo(AlviRiaUrls.QUERY_USER_DETAIL,  param)
            .compose(
                handleEverythingResult<BaseAppEntity<UserInfoResponse>>(
                    true
                )
            )
            .map {
                // The map unwraps content, so the subscriber receives the content itself and not
                // the full envelope. In RxJava 2, a map that returns null sends a
                // NullPointerException to onError. A missing content therefore ends in the
                // non-KResultException dialog branch.
                it.content
            }
            .subscribe(
                { it ->
                    var userinFo = it?.result
                    // A null result shows a toast and does not call onUserInfo.
                    if (userinFo != null) {
                        this.view.onUserInfo(userinFo)
                    } else {
                        this.view.showToast("未获取到部门信息")
                    }

                }, {

                    if (it is KResultException) {
                        if (TextUtils.isEmpty(it.message)) {
                            this.view.showErrorDialog(
                                it.code.toString() + "-" + AlviRiaUrls.QUERY_USER_DETAIL
                            )
                        } else {
                            this.view.showErrorDialog(it.code.toString() + "-" + it.message)
                        }
                    } else {
                        this.view.showErrorDialog(it.message)
                    }
                })
    }

    //保存复盘任务
    @SuppressLint("CheckResult")
    fun saveReplayTask(
        countManCode: String,
        countManName: String,
        createUserId: String,
        createUserName: String,
        deptCode: String,
        deptName: String,
        planBillNum: String,
        detailList: java.util.ArrayList<RePlayTaskModel>
    ) {
        //平台编码
        var pt = ""
        // Platform number falls back to an empty string, as in the other methods.
        if (LoginManager.getInstance().lsLoginInfoModel != null) {
            pt = LoginManager.getInstance().lsLoginInfoModel.platformNum
        }
        // The task body is filled field by field from the arguments, with remark always empty.
        var param: RePlaySaveTaskModel = RePlaySaveTaskModel()
        param._platform_num = pt
        param.countManCode=countManCode
        param.countManName=countManName
        param.createUserId=createUserId
        param.createUserName=createUserName
        param.deptCode=deptCode
        param.deptName=deptName
        param.planBillNum=planBillNum
        param.remark=""
        param.detailList=detailList

        // The model is serialized with Gson and posted as a JSON string, in the same way as
        // queryPlanState.
        val param2 = Gson().toJson(param)
        ServiceFactory.createService(AlviRiaApi::class.java)
            .postJsonData(AlviRiaUrls.SAVE_REPLAY_TABLE, param2)
            .compose(
                handleEverythingResult<BaseDataEntity<String>>(
                    true
                )
            ).subscribe({ it ->
                val s = it?.data
                // onSubmitSuccess fires only when data is non-null. A successful response with
                // null data produces no callback.
                if (s != null) {
                    this.view.onSubmitSuccess()
                }



            }, { it ->
                if (it is KResultException) {
                    if (TextUtils.isEmpty(it.message)) {
                        this.view.showErrorDialog(
                            it.code.toString() + "-" + AlviRiaUrls.SAVE_REPLAY_TABLE
                        )
                    } else {
                        this.view.showErrorDialog(it.code.toString() + "-" + it.message)
                    }
                } else {
                    this.view.showErrorDialog(it.message)
                }
            })
    }

    //校验系统时间
    @SuppressLint("CheckResult")
    fun verifySystemTime(nowTime: String, dataModel: DataModel) {

        // The caller's time string is sent unchanged under appTime, so the caller chooses its
        // format.
        var headScanDto = JSONObject()
        headScanDto["appTime"] = nowTime

        val url: String = AlviRiaUrls.VERIFY_SYSTEM_TIME

        val jsonData = Gson().toJson(headScanDto)

        // The DataModel is not sent. It is only handed back through the success callback.
        ServiceFactory.createService(AlviRiaApi::class.java).postSystemTime(url, jsonData)
            .compose(
                handleEverythingResult<BaseDataEntity<Any>>(
                    true
                )
            )
            .subscribe({
                // The response body is ignored. Any response that gets through
                // handleEverythingResult counts as verified, and the caller's DataModel is
                // returned unchanged.
                this.view.onSystemTimeVerified(dataModel)
            }, {
                // On any error, onSystemTimeVerified is not called, so the DataModel is never
                // handed back and the caller's next step does not run.
                if (it is KResultException){
                    if (TextUtils.isEmpty(it.message)) {
                        this.view.showErrorDialog(it.code.toString() + "-" + AlviRiaUrls.VERIFY_SYSTEM_TIME)
                    } else {
                        this.view.showErrorDialog(it.code.toString() + "-" + it.message)
                    }
                }else{

                    this.view.showErrorDialog(it.message)
                }

            }

            )

    }

}
