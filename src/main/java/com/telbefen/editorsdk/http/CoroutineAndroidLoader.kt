/*
 * Runs suspend loaders lazily on a shared background thread pool tied to a lifecycle owner, and
 * hands their results to callbacks on the main thread. load builds a lazy Deferred and registers a
 * listener that cancels it on destroy; then awaits that Deferred from a Main coroutine, which
 * starts it, and passes the value on.
 */
package com.telbefen.editorsdk.http

import android.util.Log

import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext

/**
 * Pool size is twice the core count, e.g. 8 threads on a 4-core device.
 */
private val Background = newFixedThreadPoolContext(
    Runtime.getRuntime().availableProcessors() * 2,
    "Loader"
)

inline fun <reified T> T.logd(message: () -> String) = Log.d(T::class.java.simpleName, message())

inline fun <reified T> T.loge(error: Throwable, message: () -> String) =
    Log.e(T::class.java.simpleName, message(), error)

val background: ExecutorCoroutineDispatcher
    get() = Background

fun <T> LifecycleOwner.load(loader: suspend () -> T): Deferred<T> {
    // LAZY means the loader does not run until something awaits or starts the Deferred, normally
    // then().
    val deferred = GlobalScope.async(background, CoroutineStart.LAZY) { loader() }
    this.lifecycle.addObserver(CoroutineLifecycleListener(deferred))
    return deferred
}

fun <T> Deferred<T>.then(block: suspend (T) -> Unit): Job {
    return GlobalScope.launch(Dispatchers.Main) {
        try {
            val value = this@then.await()
            block(value)
        } catch (e: Exception) {
            loge(e) { "Exception in then()!" }
            throw e
        }
    }
}
