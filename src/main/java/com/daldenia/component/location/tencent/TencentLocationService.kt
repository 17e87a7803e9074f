package com.daldenia.component.location.tencent

import app.location.LocationOptions
import app.location.LocationService
import com.daldenia.component.location.gaode.GaodeLocationService

/**
 * The "Tencent" location server. The Tencent location SDK is not served here, so positions and
 * searches come from the AMap engine with the same options.
 */
class TencentLocationService(config: LocationOptions) : LocationService by GaodeLocationService(config)
