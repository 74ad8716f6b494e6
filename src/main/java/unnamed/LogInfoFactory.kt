/*
 * Singleton factory; each create() call returns a new MeterDatabase.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object LogInfoFactory:Lambda<MeterDatabase>(0), Factory<MeterDatabase>{
    override fun create(): MeterDatabase {
        return MeterDatabase()
    }

}
