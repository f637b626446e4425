/*
 * Cancels a load's Deferred when the observed lifecycle reaches ON_DESTROY, so work started by
 * load() does not outlive its owner.
 */
package com.telbefen.editorsdk.http

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlinx.coroutines.Deferred

class CoroutineLifecycleListener constructor(
    private val deferred: Deferred<Any?>
) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelCoroutine() {
        if (!deferred.isCancelled) deferred.cancel()
    }
}
