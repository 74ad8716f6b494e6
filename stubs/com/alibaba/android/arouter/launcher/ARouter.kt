// Stand-in for the ARouter runtime (com.alibaba:arouter-api 1.5.2). The real one finds its routes
// by scanning the APK's dex for the classes arouter-compiler generates; neither exists here. This
// one maps every activity of the app's manifest to the path of its @Route. Only the members the
// app calls.
package com.alibaba.android.arouter.launcher

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route

class ARouter private constructor() {

    fun build(path: String): Postcard {
        return Postcard(path)
    }

    companion object {
        private const val TAG = "ARouter"
        private val instance = ARouter()
        private val routes = HashMap<String, Class<*>>()

        @Volatile
        internal var application: Application? = null
            private set

        @JvmStatic
        @Synchronized
        fun init(application: Application) {
            // Once per application (a test run builds a new application for each test).
            if (this.application === application) {
                return
            }
            routes.clear()
            val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)
            for (activity in info.activities ?: emptyArray()) {
                try {
                    val cls = Class.forName(activity.name)
                    val route = cls.getAnnotation(Route::class.java) ?: continue
                    routes[route.path] = cls
                } catch (e: Throwable) {
                    Log.w(TAG, "ARouter::No class for " + activity.name)
                }
            }
            this.application = application
        }

        @JvmStatic
        fun getInstance(): ARouter {
            if (application == null) {
                throw IllegalStateException("ARouter::Init::Invoke init(context) first!")
            }
            return instance
        }

        @Synchronized
        internal fun destinationOf(path: String): Class<*>? {
            return routes[path]
        }
    }
}
