/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so the RecyclerView never
 * scrolls vertically itself.
 */
package com.telvivio.model_offline_check.activity.replaycheck

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager

class NoVerticalScrollLayoutManager(activity: Activity?) : LinearLayoutManager(activity) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
