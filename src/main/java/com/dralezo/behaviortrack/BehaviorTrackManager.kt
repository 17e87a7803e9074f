/*
 * Keeps one app-wide tracker that forwards behavior-tracking models and mark or reservation count
 * requests to MarkCountPresenter, checking the current login info before each call. Constructing
 * the singleton registers an activity lifecycle callback, so every resumed activity whose intent
 * carries a BehaviorTrackModel is tracked. Periodic count refresh begins only through startTimer,
 * and its results reach observers through the presenter's shared LiveData.
 */
package com.dralezo.behaviortrack

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.markcount.MarkCountPresenter
import com.quarinex.basic.app.UVBaseApplication
import com.quarinex.common.function.LoginManager
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel
import com.quarinex.component.function.behaviortrack.model.MenuData
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import track.BehaviorTrackProvider
import java.util.concurrent.TimeUnit

class BehaviorTrackManager private constructor() : BehaviorTrackProvider {
    private var context: Context?

    object SingletonHolder {
        // Created on first read of instance, so the lifecycle callback is registered once.
        val sSingle = BehaviorTrackManager()
    }

    init {
        context = UVBaseApplication.getInstance().applicationContext
        UVBaseApplication.getInstance().registerActivityLifecycleCallbacks(object : com.quarinex.component.lifecycle.ActivityLifecycleAdapter() {

            // Fires on every resume, so an activity returning to the foreground reports the same
            // intent model again.
            override fun onActivityResumed(activity: Activity) {
                val intent = activity.intent
                val parcelableExtra = intent.getParcelableExtra<Parcelable>("behavior_track_model")
                // The is check also rejects a missing extra.
                if (parcelableExtra is BehaviorTrackModel) {
                    trackBehavior(parcelableExtra)
                }
            }
        })
    }

    companion object {

        @JvmStatic
        val instance: BehaviorTrackManager
            get() = SingletonHolder.sSingle

        /**
         * Ignores its argument; true only with login info whose dept flag is set and a
         * systemMarkCountShow value of true, null counting as false.
         */
        private fun isShowMarkCount(it: Long): Boolean {
            val loginModel = LoginManager.getInstance().lsLoginInfoModel
            if (loginModel != null && loginModel.isDeptListContainBelongDeptCode) {
                if (MarkCountPresenter.presenter.systemMarkCountShow.get() == true) {
                    return true
                }
            }
            return false
        }

        private fun startPeriodicRefresh(behaviorTrackManager: BehaviorTrackManager, it: Long) {
            // Emits immediately and then every 10 minutes, so refreshes land at 13, 23, 33 minutes
            // after startTimer.
            Observable.interval(0, 10, TimeUnit.MINUTES)
                    .observeOn(Schedulers.io())
                    .subscribe { aLong -> refreshTrack(behaviorTrackManager, aLong) }
        }

        private fun refreshTrack(behaviorTrackManager: BehaviorTrackManager, aLong: Long) {
            behaviorTrackManager.refreshCount()
        }

        private fun logError(throwable: Throwable) {
            //ignoreExceptions
        }
    }

    @SuppressLint("CheckResult")
    fun startTimer() {
        //13分钟后 读取用户的权限和标价签打印数量
        val observale  = Observable.timer(13, TimeUnit.MINUTES)
                .filter(Predicate { aLong -> isShowMarkCount(aLong) })
        observale.subscribe(
                { aLong -> startPeriodicRefresh(this@BehaviorTrackManager, aLong) },
                { throwable -> logError(throwable) })
    }

    /**
     * The two loads are independent and either may run alone; each posts true as a change signal,
     * and readers fetch the actual numbers through getCount.
     */
    override fun refreshCount() {
        val loginModel = LoginManager.getInstance().lsLoginInfoModel
        if (loginModel != null && loginModel.isDeptListContainBelongDeptCode) {
            MarkCountPresenter.presenter.loadMarkCount {
                MarkCountPresenter.presenter.markCountLiveData.postValue(true)
            }
        }
        if (loginModel != null && !TextUtils.isEmpty(loginModel.belongingDeptCode)) {
            MarkCountPresenter.presenter.loadReservationCount {
                MarkCountPresenter.presenter.markCountLiveData.postValue(true)
            }
        }
    }

    override fun getCount(key: String): Int {
        val loginModel = LoginManager.getInstance().lsLoginInfoModel
        // Keys match exactly; any other key, or a failed login or visibility check, yields 0.
        if (TextUtils.equals(key, "标价签打印")) {
            if (loginModel != null && loginModel.isDeptListContainBelongDeptCode) {
                if (MarkCountPresenter.presenter.systemMarkCountShow.get() == true) {
                    return MarkCountPresenter.presenter.getMarkCount(key)
                }
            }
        } else if (TextUtils.equals(key, "门店预约")) {
            if (loginModel != null && !TextUtils.isEmpty(loginModel.belongingDeptCode)) {
                return MarkCountPresenter.presenter.getMarkCount(key)
            }
        }
        return 0
    }

    override fun getMarkCountLiveData(): MutableLiveData<Boolean> {
        return MarkCountPresenter.presenter.markCountLiveData
    }

    override fun getUserMenuByTab(tabCode: String, appCode: String): Observable<MenuData> {
        return MarkCountPresenter.presenter.fetchUserMenuByTab(tabCode, appCode)
    }

    override fun trackBehavior(model: BehaviorTrackModel?) {
        // Uses the application context captured at construction.
        if (context != null && model != null) {
            MarkCountPresenter.presenter.trackBehavior(context!!,model)
        }
    }

}
