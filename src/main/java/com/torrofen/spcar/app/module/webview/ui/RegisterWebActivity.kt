/*
 * Extends the product web screen with a face-detection route and reads a driver info type from the
 * launch extras.
 */
package com.torrofen.spcar.app.module.webview.ui

import android.os.Bundle
import android.view.View

import com.ixdevan.log.LogAutoHelper

import java.util.HashMap

import unnamed.CameraPermissionRunnable
import unnamed.PageKey

class RegisterWebActivity : ProdAppWebActivity() {
    companion object {
        private const val DRIVER_INFO_TYPE = "driverInfoType"
    }

    /**
     * The value 8 is kept when the extras or the driverInfoType key are missing.
     */
    var mDriverInfoType = 8

    override fun showMessage(router: String, data: String) {
        when (router) {
            // FACE_DETECTION is handled here, and other routes go to the parent, so DRIVER_UPDATE
            // still works.
            PageKey.FACE_DETECTION.page -> runOnUiThread(CameraPermissionRunnable(this, data))
            else -> super.showMessage(router, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.apply {
            extras?.apply {
                mDriverInfoType = getInt(DRIVER_INFO_TYPE,
                    8)
            }
        }
        LogAutoHelper.onActivityCreate(this)
    }

    private var mViewCache2: HashMap<Int, View>? = null
    /**
     * This uses its own map, separate from the parent's cache.
     */
    override fun findCachedView(id: Int): View? {
        if (mViewCache2 == null) {
            mViewCache2 = HashMap()
        }
        var view: View? = mViewCache2!!.get(id)
        if (view == null) {
            view = findViewById(id)
            mViewCache2!!.put(id, view)
        }
        return view
    }
}
