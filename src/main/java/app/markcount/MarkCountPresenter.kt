/*
 * Keeps per-key counts for the logged-in department in an in-memory map, refreshes them from
 * PriceTagApi, and also loads tab menus and reports user behavior. Each refresh runs its request
 * on the io scheduler, updates the map on the main thread, and calls its optional callback only
 * when a count changes. Any failure resets that key to 0. The price-tag count depends on a system
 * switch, which is cached in systemMarkCountShow after a successful lookup. Readers get the last
 * stored value through getMarkCount.
 */
package app.markcount

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.dralezo.behaviortrack.Result
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.quarinex.common.function.LoginManager
import com.quarinex.common.model.BaseAppEntity
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel
import com.quarinex.component.function.behaviortrack.model.MenuData
import com.quarinex.component.function.net.KidException
import com.quarinex.pos.util.DeviceUtil
import com.quarinex.router.Router
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.ServiceFactory
import util.DateUtil

class MarkCountPresenter private constructor() {
    //{业务key:value}
    private var markCounts = HashMap<String, Int>()
    val markCountLiveData = MutableLiveData<Boolean>()
    //标价记录的系统开关
    val systemMarkCountShow: ObservableField<Boolean> = ObservableField()


    private val api = ServiceFactory.createService(PriceTagApi::class.java)

    companion object {
        // The constructor is private, so every caller shares this one map and the cached switch.
        val presenter = MarkCountPresenter()
    }

    /**
     * With no login, or a dept outside its list, the count is set to 0 and an empty entity is
     * emitted. A null switch is looked up first, then either the count request runs or the count
     * is zeroed. A true switch calls the count request directly. A false switch emits an empty
     * entity and keeps the stored count.
     */
    private fun queryMarkCount(): Observable<BaseAppEntity<Result<String?>>> {
        val loginModel = LoginManager.getInstance().lsLoginInfoModel
        if (loginModel == null || !loginModel.isDeptListContainBelongDeptCode) {
            markCounts["标价签打印"] = 0
            return Observable.just(BaseAppEntity())
        } else if (systemMarkCountShow.get() == null) {
            return queryPriceTagSwitch().flatMap { hasSystemShow ->
                if (hasSystemShow) {
                    api.markCount(mutableMapOf("deptCode" to loginModel.deptCode))
                } else {
                    markCounts["标价签打印"] = 0
                    return@flatMap Observable.just(BaseAppEntity<Result<String?>>())
                }
            }
        } else if (systemMarkCountShow.get() == true) {
            return api.markCount(mutableMapOf("deptCode" to loginModel.deptCode))
        } else {
            return Observable.just(BaseAppEntity())
        }
    }

    // 判断系统标价记录开关是否开启
    @SuppressLint("CheckResult")
    private fun queryPriceTagSwitch(): Observable<Boolean> {
        // 该应用单独处理
        return if (TextUtils.equals(AppUtils.getAppPackageName(), "com.example.partnerapp")) {
            // For this one package name the switch is fixed off and no request is sent.
            systemMarkCountShow.set(false)
            Observable.just(false)
        } else {
            val query = HashMap<String, String?>()
            // This is reached only after queryMarkCount's login check; a missing platform number
            // is sent as an empty string.
            query["_platform_num"] = LoginManager.getInstance().lsLoginInfoModel.platformNum ?: ""
            query["paramCode"] = "IS_PRICE_TAG_RECORD_CHANGE"
            api.systemParamsQuery(query).flatMap {
                val model = it.content?.result?.getOrNull(0)
                // Only a first result whose paramValue is exactly "1" turns the switch on; an
                // empty list or null fields give false.
                val switchState = TextUtils.equals(model?.paramValue, "1")
                systemMarkCountShow.set(switchState)
                Observable.just(switchState)
            }.onErrorReturn {
                false
            }
        }
    }

    /**
     * The callback fires only on change. For example, with 3 stored, the result "5" stores 5 and
     * passes 5, while "3" does nothing.
     */
    @SuppressLint("CheckResult")
    fun loadMarkCount(function: ((Int) -> Unit)?) {
        queryMarkCount()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.content?.result?.let {
                        if (TextUtils.isDigitsOnly(it)) {
                            val number = it.toInt()
                            if (number != (markCounts["标价签打印"] ?: 0) && number >= 0) {
                                markCounts["标价签打印"] = number
                                function?.invoke(it.toInt())
                            }
                        } else {
                            // RxJava hands an exception thrown in the success handler to the error
                            // handler below, which resets the count to 0. A digit string too large
                            // for Int fails toInt and ends the same way.
                            throw KidException()
                        }
                    }
                }, {
                    markCounts["标价签打印"] = 0
                })
    }

    /**
     * Keys never stored read as 0, the same as a real zero.
     */
    fun getMarkCount(key: String): Int {
        return markCounts[key] ?: 0
    }

    @SuppressLint("CheckResult")
    fun fetchUserMenuByTab(
            tabCode: String,
            appCode: String
    ): Observable<MenuData> {
        // Both counts refresh here with no callback, only updating markCounts, whether or not the
        // returned stream is ever subscribed.
        loadMarkCount(null)
        loadReservationCount(null)
        return api.userMenuByTab(tabCode, appCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // An expired login opens the "login" route but still passes the item
                    // downstream.
                    if (it.isExpireLogin) {
                        Router.getInstance()
                                .build("login")
                                .navigation(Utils.getApp())
                    }
                }
    }

    /**
     * 上报用户行为
     */
    @SuppressLint("CheckResult")
    fun trackBehavior(context: Context, model: BehaviorTrackModel) {
        val loginModel = LoginManager.getInstance().lsLoginInfoModel
        // Without a login and a platform number, nothing is sent.
        if (loginModel == null || TextUtils.isEmpty(loginModel.platformNum)) return
        val query = mutableMapOf(
                "tenantId" to loginModel.platformNum,//租户ID
                "tenantName" to (loginModel.companyName ?: ""),//租户名称
                "opt" to model.optDesc, //操作描述
                "client" to "APP", //操作客户端
                "optUserCode" to loginModel.code, //操作人用户ID
                "optUserName" to (loginModel.name ?: ""), //操作人用户名
                "optTime" to DateUtil.timeStamp2Date(System.currentTimeMillis()), //操作时间
                "addr" to DeviceUtil.getDeviceId(context),//地址
                "deptCode" to loginModel.deptCode,//部门编码
                "deptName" to loginModel.deptName//部门名称
        )
        // Menu fields are included only when non-empty.
        if (!TextUtils.isEmpty(model.menuCode)) {
            query["menuCode"] = model.menuCode
        }
        if (!TextUtils.isEmpty(model.menuName)) {
            query["menuName"] = model.menuName
        }
        // Fire-and-forget: both the result and any error are ignored.
        api.saveBehavior(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
    }

    /**
     * - 门店预约记录count
     */
    @SuppressLint("CheckResult")
    fun loadReservationCount(function: ((Int) -> Unit)?) {
        val loginModel = LoginManager.getInstance().lsLoginInfoModel
        // A login without belongingDeptCode zeroes this count and skips the request, though the
        // request itself uses deptCode.
        if (loginModel == null || TextUtils.isEmpty(loginModel.belongingDeptCode)) {
            markCounts["门店预约"] = 0
            return
        }
        val deptCode = loginModel.deptCode
        api.patientRegisterQuery(deptCode, "1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        // For example, with 2 stored, a count of 4 stores and passes 4; negative
                        // counts are ignored.
                        if (it.count != (markCounts["门店预约"] ?: 0) && it.count >= 0) {
                            val number = it.count
                            markCounts["门店预约"] = number
                            function?.invoke(it.count)
                        }
                    } else {
                        // A non-success reply goes to the error handler below, which resets the
                        // count to 0.
                        throw KidException()
                    }
                }, {
                    markCounts["门店预约"] = 0
                })
    }
}
