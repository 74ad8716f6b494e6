/*
 * Activity base that creates its presenter in onCreate, after BaseActivity has registered the
 * activity, and adds the presenter as an observer of the activity's lifecycle. Reading mPresenter
 * before onCreate throws.
 */
package com.ixdevan.app

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.ixdevan.mvp.IPresenter
import unnamed.OrderListener

abstract class BaseMVPActivity<P : IPresenter> : BaseActivity(), OrderListener {

    lateinit var mPresenter: P

    abstract fun createPresenter(): P

    override val context: Context get() = this

    fun attachPresenter(lifecycle: Lifecycle) {
        mPresenter.setLifecycleOwner(this)
        lifecycle.addObserver(mPresenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
        attachPresenter(lifecycle)
    }

}
