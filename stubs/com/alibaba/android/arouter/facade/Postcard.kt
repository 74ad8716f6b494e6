// Stand-in for ARouter's Postcard (com.alibaba:arouter-api 1.5.2): one navigation request (path,
// intent flags, extras), started as an activity the way ARouter does. Only the members the app calls.
package com.alibaba.android.arouter.facade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

class Postcard internal constructor(val path: String) {

    private var flags = -1
    val extras = Bundle()

    fun withFlags(flag: Int): Postcard {
        flags = flag
        return this
    }

    fun withString(key: String?, value: String?): Postcard {
        extras.putString(key, value)
        return this
    }

    fun withSerializable(key: String?, value: Serializable?): Postcard {
        extras.putSerializable(key, value)
        return this
    }

    fun navigation(): Any? {
        return navigation(null)
    }

    /**
     * Starts the activity of this path (from the application when context is null, then in a new
     * task); a path without a route is logged and nothing starts. Returns null, as ARouter does
     * for activities.
     */
    fun navigation(context: Context?): Any? {
        val destination = ARouter.destinationOf(path)
        if (destination == null) {
            Log.w("ARouter", "ARouter::There is no route match the path [$path]")
            return null
        }
        val current: Context = context ?: ARouter.application
            ?: throw IllegalStateException("ARouter::Init::Invoke init(context) first!")
        val intent = Intent(current, destination)
        intent.putExtras(extras)
        if (flags != -1) {
            intent.flags = flags
        }
        if (current !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            current.startActivity(intent)
        } else {
            Handler(Looper.getMainLooper()).post { current.startActivity(intent) }
        }
        return null
    }
}
