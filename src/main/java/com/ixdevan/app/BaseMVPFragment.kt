/*
 * Fragment version of the MVP activity base. onCreate creates the presenter, passes it this
 * fragment as lifecycle owner and registers it on the fragment's lifecycle.
 */
package com.ixdevan.app

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.ixdevan.mvp.IPresenter
import unnamed.OrderListener

abstract class BaseMVPFragment<P : IPresenter> : BaseFragment(), OrderListener {

    private var cache2: HashMap<Any, Any>? = null

    lateinit var mPresenter: P


    abstract fun createPresenter(): P

    fun attachPresenter(lifecycle: Lifecycle) {
        mPresenter.setLifecycleOwner(this)
        lifecycle.addObserver(mPresenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
        attachPresenter(lifecycle)
    }

    /**
     * This replaces the base clearing, so BaseFragment.onDestroyView empties cache2 instead of
     * cache, and the override below then clears it a second time.
     */
    override fun clearCache() {
        cache2?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
