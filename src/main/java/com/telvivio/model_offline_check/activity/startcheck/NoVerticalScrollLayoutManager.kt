/*
 * Vertical list layout that reports vertical scrolling unavailable, so its RecyclerView won't
 * scroll vertically.
 */
package com.telvivio.model_offline_check.activity.startcheck

import android.app.Activity

import androidx.recyclerview.widget.LinearLayoutManager

class NoVerticalScrollLayoutManager(context: Activity) : LinearLayoutManager(context) {

    // 重写该方法，禁用纵向滚动事件
    override fun canScrollVertically(): Boolean {
        return false
    }
}
