/*
 * Fills a DRDailyWordsViewModel's LiveData fields for a daily-words screen. getCms fetches CMS
 * content and publishes its first soul-mate entry. updateDailyWords computes the day, month,
 * weekday, solar term and a time-of-day greeting from the device clock, then starts a background
 * download of a QR code image. Network calls run on the io scheduler and deliver on the main
 * thread, so most LiveData values are set directly. CMS failures fall back to SoulMate(false),
 * while image failures are ignored.
 */
package com.daldenia.app.maintab.ui.mvvm.request

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.common.function.LoginManager
import com.quarinex.workbench.model.SoulMate
import com.daldenia.app.maintab.ui.mvvm.viewmodel.DRDailyWordsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.config3.AppConfig
import app.workbench.api.WorkBenchApi
import net.ServiceFactory
import host.HostUrls
import solar.SolarTerms

class DRDailyWordsRequest(private val viewModel: DRDailyWordsViewModel) : JPBaseRequest() {

    @SuppressLint("CheckResult")
    fun getCms() {
        ServiceFactory.createService(WorkBenchApi::class.java)
            .fetchPlatformCms(HostUrls.dayWordUrl)
            .subscribeOn(Schedulers.io())
            .compose(handleEverythingResult(true))
            .map { result ->
                result.data?.soulMates?.firstOrNull() ?: SoulMate(false)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewModel.soulMateLiveData.value = it
            }, {
                // On failure, observers receive the same SoulMate(false) used for empty content.
                viewModel.soulMateLiveData.value = SoulMate(false)
            })
    }

    /**
     * 每日一言
     */
    @SuppressLint("CheckResult")
    fun updateDailyWords(dailyWord: String?, tip: String?) {
        AppConfig.ThirdPartyConfig.getWxAppId()

        viewModel.weekDay.value = getWeekDay()
        viewModel.jq.value = getSolarTerm()
        viewModel.date.value = formatDay()
        viewModel.monthAndYear.value = formatYearMonth() ?: ""
        viewModel.greeting.value = getGreeting()
        viewModel.tip.value = tip
        // On days with no solar term, a null or blank result falls back to the greeting.
        viewModel.jqOrGreeting.value =
            if (!getSolarTerm().isNullOrBlank()) getSolarTerm() else getGreeting()
        //获取微信二维码
        loadWxCode()
    }

    @SuppressLint("CheckResult")
    private fun loadWxCode() {
        val wxAPI = ServiceFactory.createService(WorkBenchApi::class.java)
        wxAPI?.fetchRaw(
            HostUrls.wxAcodeUrl,
            mutableMapOf(
                Pair("_platform_num", LoginManager.getInstance().lsLoginInfoModel.platformNum ?: "100100"),
                Pair("path", "page/index/index")
            )
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                it?.bytes()?.let {
                    // decodeByteArray returns null for bytes it cannot decode, in which case
                    // neither the tip nor the bitmap is updated.
                    BitmapFactory.decodeByteArray(it, 0, it.size)?.let {
                        viewModel.wxTips.value = "长按识别二维码"
                        viewModel.wxCodeBitmap.postValue(it)
                    }
                }
            }, {

            })
    }

    private fun getWeekDay(): String? {
        val daysOfTheWeek = Date()
        return SimpleDateFormat("E", Locale.CHINESE).format(daysOfTheWeek)
    }

    private fun formatDay(): String {
        val date = Date()
        val format = SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE).format(date)
        // Takes the third dot-separated part, the two-digit day of the month, so the 7th yields
        // "07".
        return format.split(".")[2]
    }

    private fun formatYearMonth(): String? {
        val date = Date()
        return SimpleDateFormat("yyyy.MM", Locale.CHINESE).format(date)
    }

    private fun getGreeting(): String {
        val date = Date()
        val format = SimpleDateFormat("HH:mm:ss", Locale.CHINESE).format(date)
        // The HH field gives 0-23. For example, 13:05 gives 13, which falls in 12..17 and returns
        // "午安". Hours 22 through 3 reach the else branch.
        val hour = format.split(":")[0].toIntOrNull() ?: 0
        return when (hour) {
            in 4..11 -> "早安"
            in 12..17 -> "午安"
            in 18..21 -> "晚安"
            else -> "夜深了"
        }
    }

    private fun getSolarTerm(): String? {
        val st = SolarTerms()
        val calendar = Calendar.getInstance()
        return st.describe(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

}
