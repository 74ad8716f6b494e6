package com.evtarix.base.driver

import android.app.Application
import android.content.Intent
import com.evtarix.base.common.BaseApplication

/**
 * Driver application-like: after the common start, calls onMultiCreate once in every process.
 */
abstract class BaseDriverApplication(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent
) : BaseApplication(
    application, tinkerFlags, tinkerLoadVerifyFlag,
    applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent
) {

    /**
     * Name of the main process (the package name).
     */
    open fun getHostProcess(): String {
        return getApplication().packageName
    }

    override fun onCreate() {
        super.onCreate()
        onMultiCreate()
    }

    /**
     * Per-process setup; subclasses check the process name.
     */
    open fun onMultiCreate() {
    }
}
