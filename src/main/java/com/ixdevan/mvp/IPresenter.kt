/*
 * Declares the presenter contract as a LifecycleObserver. Once an instance is added to a
 * Lifecycle, the annotated methods run on the matching events of that owner. setLifecycleOwner
 * keeps the owner for use outside these callbacks.
 */
package com.ixdevan.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface IPresenter : LifecycleObserver {

    /**
     * ON_ANY fires on every event, alongside the specific callback. A method for ON_ANY may take
     * both the owner and the event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onLifecycleChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event)

    /**
     * @param lifecycleOwner 生命周期持有者
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(lifecycleOwner: LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(lifecycleOwner: LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(lifecycleOwner: LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(lifecycleOwner: LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(lifecycleOwner: LifecycleOwner)

    /**
     * Carries no annotation, so callers must invoke it themselves. Storing the owner does not add
     * the presenter as an observer.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)
}
