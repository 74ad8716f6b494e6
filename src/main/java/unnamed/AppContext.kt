/*
 * Process-wide holder for one Context; reading applicationContext before any assignment throws
 * UninitializedPropertyAccessException.
 */
package unnamed

import android.content.Context

object AppContext {

        private lateinit var mContext: Context

        var applicationContext: Context
            get() = AppContext.mContext
            set(value) {
                AppContext.mContext = value
            }

}
