package com.pelrelia.app.user.controller

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the controllers that make server calls: destory() drops the calls still on the way, so
 * their observers are not called after the screen is gone.
 */
open class BaseController {
    private val disposables = CompositeDisposable()

    fun destory() {
        disposables.clear()
    }

    /** An observer of one call, kept until the controller is destroyed. */
    abstract inner class BaseObserver<T> : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        override fun onComplete() {
        }
    }
}
