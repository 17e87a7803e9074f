/*
 * Collects Disposables so that a single disposeAll call disposes every one that is not already
 * disposed.
 */
package com.daldenia.component.location.server

import io.reactivex.disposables.Disposable

open class DisposableRegistry {
    private val disposables = ArrayList<Disposable>()

    fun addDisposable(disposable: Disposable){
        this.disposables.add(disposable)
    }
    fun disposeAll(){
        disposables.forEach {
            // Entries that are already disposed are skipped.
            if(!it.isDisposed){
                it.dispose()
            }
        }
    }
}
