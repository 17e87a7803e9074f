package com.quarinex.universalmedia.video.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.router.RouterParamsBuilder
import com.quarinex.universalmedia.R

/**
 * Route "albumpreview": shows the picture of the "url" argument (a web address or a file path)
 * fitted to the screen.
 */
class PicPreviewFragment : KidBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.universalmedia_pic_preview, container, false) as ImageView
        val url = arguments?.getString(RouterParamsBuilder.KEY_URL)
        if (!url.isNullOrEmpty()) {
            Glide.with(this).load(url).into(view)
        }
        return view
    }
}
