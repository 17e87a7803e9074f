/*
 * Rewrites URLs from AB experiment data. loadValidModels must run first to store the valid Android
 * entries that match the app version. Until then, or without channel info, each getter returns its
 * input unchanged. All three getters go through resolveUrl, which keeps entries of one function
 * type, checks their time range and rules, and lets matchUrl do the rewrite.
 */
package com.quarinex.abtest

import android.text.TextUtils
import app.contract.AbRuleUtils
import app.contract.ChannelInfo

/**
 * AB 规则解析器。
 *
 * 输入为目标 URL 和当前上下文，输出为命中 AB 后的替换 URL。
 */
class AbResolver(
    private val appVersion: Int,
    private val provider: ChannelInfo?
) {

    private val abStore = AbModelStore()

    fun getH5Url(sourceUrl: String?): String? {
        return resolveUrl(
            funType = HzwFunType.H5,
            routerSource = sourceUrl
        )
    }

    fun getPageLayoutUrl(sourceUrl: String?): String? {
        return resolveUrl(
            funType = HzwFunType.PAGE_LAYOUT,
            routerSource = sourceUrl
        )
    }

    fun getRouterUrl(sourceUrl: String?): String? {
        return resolveUrl(
            funType = HzwFunType.ROUTER,
            routerSource = sourceUrl
        )
    }

    /**
     * 按有效标记、系统类型、版本与功能类型过滤并保存 AB 数据。
     */
    fun loadValidModels(list: List<KWABModel>?) {
        // Each call replaces the stored list; null input stores null, so later lookups return the
        // source URL.
        abStore.filterInto(list) {
            it.valid == HzwValidType.VALID.value &&
                it.os != null &&
                HzwOsType.ANDROID.value == it.os &&
                AbRuleUtils.matchAppVersion(appVersion, it.appversion) &&
                it.funtype != null
        }
    }

    /**
     * 根据原始 URL 返回 AB 变更后的地址，没有命中则返回原 URL。
     */
    private fun resolveUrl(
        funType: HzwFunType,
        routerSource: String?
    ): String? {
        val provider = provider ?: return routerSource
        val abList = abStore.abList ?: return routerSource
        if (abList.isEmpty()) return routerSource

        // Only entries whose funtype equals the requested type take part, and their stored order
        // decides which one wins.
        val matched = abList.filter { it.funtype == funType.value }
        if (matched.isEmpty()) return routerSource

        var replacedUrl: String? = null

        for (item in matched) {
            if (!AbRuleUtils.isInTimeRange(item.startTime, item.endTime)) continue

            val rule = item.rule ?: continue
            // A whitelist hit on appSecret tries the rewrite at once; if matchUrl returns null,
            // the special rules below are still checked.
            if (rule.whitelist?.contains(provider.appSecret) == true) {
                replacedUrl = matchUrl(item.param, item.funtype, routerSource.orEmpty())
            }
            if (replacedUrl != null) break

            val special = rule.special ?: continue
            val appId = provider.appId
            val uid = special.value
            // Odd/even split on a numeric appId. For example, appId "7" gives 7 % 2 = 1, so only a
            // uid equal to the ODD value matches. A non-numeric appId, or a missing or zero uid,
            // gives false.
            val uidMatch = !TextUtils.isEmpty(appId) && uid != null && uid != 0 && try {
                if (appId.toInt() % 2 != 0) {
                    uid == HzwValueType.ODD.value
                } else {
                    uid == HzwValueType.EVEN.value
                }
            } catch (_: Exception) {
                false
            }

            // 前一项未命中时才检查下一项
            val bucketMatch = !uidMatch && run {
                val channel = provider.channel
                val bucket = special.percent ?: -1
                // Compares the channel's last character to percent. For example, channel "ab3"
                // with percent 5 gives 3 < 5, which matches. A non-digit last character, or a
                // missing or non-positive percent, gives false.
                !TextUtils.isEmpty(channel) && bucket > 0 && try {
                    val tailChannel = channel.substring(channel.length - 1)
                    tailChannel.toInt() < bucket
                } catch (_: Exception) {
                    false
                }
            }

            val versionMatch = !uidMatch && !bucketMatch && run {
                val version = provider.version
                val versionWhitelist = special.whitelist
                // Comma-separated version list with trimmed entries, so " 1.2, 1.3" matches
                // version "1.3".
                versionWhitelist
                    ?.split(",")
                    ?.any { it.trim() == version }
                    ?: false
            }

            if (uidMatch || bucketMatch || versionMatch) {
                replacedUrl = matchUrl(item.param, item.funtype, routerSource.orEmpty())
            }

            // Stops at the first entry whose rule matched and whose rewrite succeeded; otherwise
            // the next entry is tried.
            if (replacedUrl != null) break
        }

        return replacedUrl ?: routerSource
    }

    /**
     * 根据 AB 规则在原始 URL 中做匹配与替换。
     */
    private fun matchUrl(
        param: KWABParamModel?,
        funType: Int?,
        sourceUrl: String?
    ): String? {
        val source = param?.sourceUrl.orEmpty()
        val des = param?.desUrl.orEmpty()

        // A missing or blank source or destination means this entry can never rewrite.
        if (source.isBlank() || des.isBlank()) return null

        when {
            funType == HzwFunType.ROUTER.value && AbRuleUtils.matchRouterUrl(sourceUrl, source) -> {
                return AbRuleUtils.replaceUrl(sourceUrl, des)
            }
            funType == HzwFunType.H5.value && AbRuleUtils.matchH5Url(sourceUrl, source) -> {
                return AbRuleUtils.replaceUrl(sourceUrl, des)
            }
            // Page layout URLs need an exact string match and are replaced by des as a whole
            // rather than through replaceUrl.
            funType == HzwFunType.PAGE_LAYOUT.value && source == sourceUrl -> {
                return des
            }
        }
        return null
    }
}
