package unnamed

/**
 * Hot-fix patch state: set once Tinker has applied a patch (or Bugly rolled one back), which then
 * needs an app restart to take effect.
 */
object PatchManager {

    @Volatile
    private var patchReady = false

    fun setPatchReady(ready: Boolean) {
        patchReady = ready
    }

    /**
     * A ready patch only takes effect in a new process.
     */
    fun shouldRestart(): Boolean {
        return patchReady
    }
}
