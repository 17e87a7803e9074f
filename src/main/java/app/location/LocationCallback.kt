package app.location

import com.daldenia.component.location.model.AppLocationInfo

/** Told where the device is, or why no position could be had. */
interface LocationCallback {

    fun onLocationSuccess(info: AppLocationInfo)

    fun onLocationFailed(msg: String?)
}
