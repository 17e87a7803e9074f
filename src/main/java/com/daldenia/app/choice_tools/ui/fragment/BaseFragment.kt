/*
 * Abstract base fragment that calls lazyLoad whenever it becomes visible after the first onResume,
 * and caches findViewById lookups until its view is destroyed.
 */
package com.daldenia.app.choice_tools.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.databinding.ViewDataBinding

import com.blankj.utilcode.util.LogUtils
import com.quarinex.basic.base.jetpack.JPBaseFragment

abstract class BaseFragment<B : ViewDataBinding> : JPBaseFragment<B>() {
    private var created = false

    val TAG = BaseFragment::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
    }

    override fun onResume() {
        super.onResume()
        // After the first resume the flag stays false, so every later change to visible triggers
        // lazyLoad.
        created = false
    }

    override fun onVisibleToUserChanged(isVisibleToUser: Boolean) {
        super.onVisibleToUserChanged(isVisibleToUser)
        LogUtils.dTag(TAG, "onVisibleToUserChanged():$isVisibleToUser $created")
        if (isVisibleToUser && !created) {
            lazyLoad()
        }
    }

    //界面可见时调用，创建后到首次onResume之前不调用
    abstract fun lazyLoad()

    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // A lookup that finds nothing is not cached, so it is retried on the next call; before the
        // view exists it returns null.
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
