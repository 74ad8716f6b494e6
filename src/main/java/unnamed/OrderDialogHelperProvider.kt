/*
 * Zero-argument function returning a new OrderDialogHelper on each invoke call.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object OrderDialogHelperProvider : Lambda<OrderDialogHelper>(0),Function0<OrderDialogHelper>{
    override fun invoke(): OrderDialogHelper {
        return OrderDialogHelper()
    }
}
