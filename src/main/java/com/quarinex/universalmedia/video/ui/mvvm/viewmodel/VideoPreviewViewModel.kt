/*
 * A view model with no requests of its own; getRequests always returns an empty list.
 */
package com.quarinex.universalmedia.video.ui.mvvm.viewmodel

import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel

class VideoPreviewViewModel : JPBaseViewModel() {

    override fun getRequests(): List<JPBaseRequest> = emptyList()

}
