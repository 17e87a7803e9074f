/*
 * Shows the current store name card with a refresh button. A tap on refresh spins the icon without
 * end and calls refreshBelongStore. The spin stops when setData next gets a StoreNameModel, which
 * also shows the name, or a fixed label when the name is empty.
 */
package com.quarinex.workbench.viewholder

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.workbench.model.StoreNameModel
import com.quarinex.workbench.R
import com.quarinex.workbench.adapter.WorkBenchAdapter
import com.quarinex.workbench.model.WorkBenchCardModel

class WorkBenchBelongStoreViewHolder(itemView: View, var refreshBelongStore: () -> Unit) : WorkBenchAdapter.RKCardViewHolder(itemView) {
    private val context = itemView.context
    private val storeNameView = itemView.findViewById<TextView>(R.id.tv_store_name)
    private val refreshView = itemView.findViewById<TextView>(R.id.tv_store_refresh)
    private val refreshIcon = itemView.findViewById<ImageView>(R.id.iv_belong_store_refresh)

    /**
     * Rotates about the icon's center, 361 degrees per cycle.
     */
    private val refreshAnimation = RotateAnimation(0f, 361f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        fillAfter = true //执行完之后不回到未执行状态
        duration = 900 //执行时长
        // -1 is Animation.INFINITE, so the spin lasts until clearAnimation.
        repeatCount = -1
        interpolator = LinearInterpolator() //均匀旋转
    }

    init {
        refreshView.setOnClickListener {
            val shake  = AnimationUtils.loadAnimation(context, R.anim.wb_anim_refresh_belong_store)
            shake.repeatCount = 100
            refreshIcon.startAnimation(refreshAnimation)
            // The callback is read at click time, so a new one assigned to the var takes effect at
            // once.
            refreshBelongStore.invoke()
        }
    }

    override fun setData(data: WorkBenchCardModel?) {
        if (data is StoreNameModel) {
            // Ends the spin started by a refresh tap now that a result has arrived.
            refreshIcon.clearAnimation()
            // TextUtils.isEmpty is true for both null and "", and both show the fallback label.
            storeNameView.text = if (TextUtils.isEmpty(data.belongStoreName)) "无归属门店" else data.belongStoreName
        }

    }
}
