/*
 * Plays one short warning tone through a SoundPool that is tied to a lifecycle owner. The pool is
 * built and the sound loaded on an io thread, then handed over through a volatile field that
 * playSound reads without locking. onDestroy runs on ON_DESTROY and takes the same lock as the
 * loader. If loading finishes after destruction, the new pool is released rather than kept.
 */
package com.daldenia.app.pda.service

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.daldenia.component.pda.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppPdaAudioPlayer(var context: Context?, var rawResId: Int = R.raw.fail_warning_tone) :
    LifecycleObserver {
    /**
     * The io thread writes this and playSound reads it without the lock, so it is volatile to make
     * the write visible.
     */
    @Volatile
    private var soundPool: SoundPool? = null

    /**
     * This is read and written only inside synchronized(this), by both the loader and onDestroy.
     */
    private var destroyed = false

    private var soundId = 1

    /**
     * Only this constructor starts loading; the primary constructor leaves soundPool null, so
     * playSound then does nothing.
     */
    constructor(context: Context?) : this(context, R.raw.fail_warning_tone) {
        loadSound()
    }

    @SuppressLint("CheckResult")
    private fun loadSound() {
        // The pool is built and the tone loaded on an io thread; until that finishes, soundPool is
        // null and playSound is a no-op.
        Observable.just(true)
            .map {
                // Both branches allow at most one stream, so a new play can cut off a tone that is
                // still sounding.
                val pool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    SoundPool.Builder().setMaxStreams(1).build()
                } else {
                    SoundPool(1, AudioManager.STREAM_MUSIC, 1)
                }
                // This is the same monitor as onDestroy. If destruction came first, the pool built
                // above is released instead of stored.
                synchronized(this) {
                    if (destroyed) {
                        pool.release()
                    } else {
                        soundPool = pool
                        soundId = soundPool?.load(context, rawResId, 1) ?: 1
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {
            })
    }


    fun playSound() {
        // The pool is null before loading finishes and after onDestroy, so a call then plays
        // nothing.
        soundPool?.let {
            it.play(1, 1f, 1f, 0, 0, 1f)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // 释放资源
        synchronized(this) {
            // Setting this before releasing makes any loader that finishes later release its own
            // pool.
            destroyed = true
            soundPool?.let {
                it.stop(soundId)
                it.unload(soundId)
                it.release()
            }
            context = null
            soundPool = null
        }
    }
}
