/*
 * Base fragment that inflates the layout from getLayoutId and hands it to initView. It calls
 * lazyLoad(true) once the root view exists and the user-visible hint is true, from whichever of
 * onCreateView or setUserVisibleHint comes later. lazyLoad can run again on each later
 * setUserVisibleHint(true). The cache map is cleared when the view is destroyed.
 */
package com.ixdevan.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.uber.autodispose.AutoDisposeConverter
import unnamed.AutoDisposeHelper

abstract class BaseFragment : Fragment() {
    var mRootView: View? = null
    var mActivity: Activity? = null
    protected var cache: HashMap<Any, Any>? = null

    fun <T> createViewModel(): AutoDisposeConverter<T> = AutoDisposeHelper.instance.autoDisposable(this)

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View?, savedInstanceState: Bundle?)

    abstract fun lazyLoad(isVisible: Boolean)

    open fun clearCache() {
        cache?.clear()
    }


    open fun isReadyToLoad(): Boolean = this.userVisibleHint && null != mRootView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        mActivity = context as Activity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = getLayoutId()
        // A zero or negative id stops creation with an exception before anything is inflated.
        if (layoutId <= 0) {
            throw RuntimeException("必须设置layout")
        }
        mRootView = inflater.inflate(layoutId, container, false)
        initView(mRootView, savedInstanceState)

        if (isReadyToLoad()) {
            lazyLoad(true)
        }

        return mRootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isReadyToLoad()) {
            lazyLoad(true)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.mActivity = activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
