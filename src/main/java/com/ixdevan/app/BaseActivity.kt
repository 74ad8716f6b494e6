/*
 * Base activity that pushes itself onto MeterState in onCreate and removes itself in onDestroy. It
 * also offers an AutoDispose converter that AutoDisposeHelper builds from this activity.
 */
package com.ixdevan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.uber.autodispose.AutoDisposeConverter
import unnamed.AutoDisposeHelper
import unnamed.MeterState

/**
 * Activity基类
 */
open class BaseActivity : AppCompatActivity() {

    fun <T> createViewModel(): AutoDisposeConverter<T> = AutoDisposeHelper.instance.autoDisposable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MeterState.getInstance.pushActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MeterState.getInstance.removeActivity(this)
    }
}
