/*
 * Gives presenters a base that holds a view and a model, releases both when the owner is
 * destroyed, and builds AutoDispose converters from the stored owner. setLifecycleOwner must run
 * before bindLifecycle. The presenter must also observe the owner's Lifecycle for onDestroy to
 * fire. The other callbacks are empty hooks that subclasses extend while calling super.
 */
package com.ixdevan.mvp.impl

import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixdevan.mvp.IPresenter
import unnamed.AutoDisposeHelper
import unnamed.ContextProvider
import com.uber.autodispose.AutoDisposeConverter
import unnamed.LifecycleListener

open class BasePresenter<V : ContextProvider, M : LifecycleListener>(view: V, m: M) :
    IPresenter {
    var mView: V? = view
    var mModel: M? = m
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * 绑定生命周期
     */
    fun <T> bindLifecycle(): AutoDisposeConverter<T> {
        // The elvis runs on every call, so the owner may be set at any point before this. If it
        // was never set, a NullPointerException is thrown.
        return AutoDisposeHelper.instance.autoDisposable(lifecycleOwner ?: throw  NullPointerException("lifecycleOwner == null"))
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    @CallSuper
    @MainThread
    override fun onCreate(owner: LifecycleOwner) {
    }

    @CallSuper
    @MainThread
    override fun onResume(owner: LifecycleOwner) {
    }

    @CallSuper
    @MainThread
    override fun onPause(owner: LifecycleOwner) {
    }

    @CallSuper
    @MainThread
    override fun onDestroy(owner: LifecycleOwner) {
        // The model gets onDestroy first. Then both references are cleared, so code running later
        // must treat mView and mModel as null.
        mModel?.onDestroy()
        mModel = null
        mView = null
    }

    @CallSuper
    @MainThread
    override fun onStart(owner: LifecycleOwner) {
    }

    @CallSuper
    @MainThread
    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {}
}
