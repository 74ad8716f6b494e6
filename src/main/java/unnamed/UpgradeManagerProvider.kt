/*
 * Zero-argument function creating a new UpgradeManager with a null argument per call.
 */
package unnamed

object UpgradeManagerProvider : Lambda<UpgradeManager>(0),Function0<UpgradeManager>{
    override fun invoke(): UpgradeManager {
        return UpgradeManager(null)
    }
}
