/*
 * Builds a LocationService from the given options, choosing the Tencent or the Gaode
 * implementation by ServerType.
 */
package com.daldenia.component.location.server

import app.location.LocationOptions
import app.location.LocationService
import com.daldenia.component.location.gaode.GaodeLocationService
import com.daldenia.component.location.tencent.TencentLocationService

object AppLocationServerFactory {
    enum class ServerType {
        SERVER_TEN_CENT,
        SERVER_GAO_DE
    }

    fun createServer(type: ServerType, config: LocationOptions): LocationService {
        // Only SERVER_TEN_CENT selects Tencent; every other value falls through to Gaode.
        return if (type == ServerType.SERVER_TEN_CENT) TencentLocationService(config) else GaodeLocationService(
            config
        )
    }
}
