package com.daldenia.component.location.gaode

import android.app.Application
import com.quarinex.basic.app.UVBaseApplication

/** Where the AMap services get the application from. */
object GaodeApplicationProvider {
    val provider: () -> Application = { UVBaseApplication.instance }
}
