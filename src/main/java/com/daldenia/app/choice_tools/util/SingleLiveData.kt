/*
 * Delivers each set value to at most one observer callback. setValue raises a pending flag, and
 * each wrapped observer forwards the value only if it can clear that flag through compareAndSet.
 * With several observers, only the first to run receives the value. A value that was already
 * consumed is not delivered again when an observer becomes active again.
 */
package com.daldenia.app.choice_tools.util

import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 自定义lifedata-设置值只能更新一次数据，防止数据倒灌
添加原子变量pending指示状态，仅当为true时才委托回调。
 */
class SingleLiveData<T> : MutableLiveData<T> {
    private val pending = AtomicBoolean(false)

    companion object {
        private val TAG = SingleLiveData::class.java.simpleName
    }

    constructor() : super() {}

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    @MainThread
    fun clear() {
        // Goes through setValue, so the flag is raised and the next observer to run receives null.
        value = null
    }
}
