/*
 * Exposes an Android Context for code that needs one from the implementer.
 */
package unnamed

import android.content.Context

interface ContextProvider {
    val context: Context
}
