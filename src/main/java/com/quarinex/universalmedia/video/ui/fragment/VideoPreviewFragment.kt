package com.quarinex.universalmedia.video.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.router.RouterParamsBuilder
import com.quarinex.universalmedia.R
import com.quarinex.universalmedia.video.ui.view.AppPreviewVideoView

/**
 * Route "videopreview": plays the video of the "url" argument in [AppPreviewVideoView], which
 * follows this page's lifecycle; "autoPlay" (default true) starts it without a tap.
 */
class VideoPreviewFragment : KidBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.universalmedia_video_preview, container, false) as AppPreviewVideoView
        view.isAutoPlay = arguments?.getBoolean("autoPlay", true) ?: true
        arguments?.getString(RouterParamsBuilder.KEY_URL)?.let { view.setPlayUrl(it) }
        view.registerLifecycle(this)
        return view
    }
}
