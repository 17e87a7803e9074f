/*
 * Builds endpoint URLs by appending fixed paths to host prefixes. Lazy entries read the host once,
 * on first access, and keep that string; backendDomain and QUERY_LIST_BY_PARAM_CODE are computed
 * when the object is first loaded.
 */
package com.dralezo.behaviortrack

import com.quarinex.common.net.host.UrlConstants
import com.quarinex.component.function.net.host.ServerHostUtils

object UrlConfig{

    val backendDomain = ServerHostUtils.getBackend("")

    val URL_BEHAVIOR_TRACK by lazy {
        UrlConstants.HostUrls.appHost + "preportdi/api/common/system/syncSysOperatorLog.do"
    }

    val COUNT_TRANSITION by lazy {
        UrlConstants.HostUrls.appHost + "bsmdi/api/PriceTag/countTransition.do"
    }

    val URL_USER_MENU_BY_TAB by lazy {
        UrlConstants.HostUrls.ssoHost +"sso-gateway/lsgc/menu/getUserMenuByTab.do"
    }

    val URL_RESERVATION_RECORD_LIST_COUNT by lazy {
        UrlConstants.HostUrls.appHost + "bstorebookingapi/booking-api/rk/booking/queryReservationRecordListCount.do"
    }

    val QUERY_LIST_BY_PARAM_CODE = backendDomain + "bsmApp/api/sysParam/queryListByParamCode.do"
}
