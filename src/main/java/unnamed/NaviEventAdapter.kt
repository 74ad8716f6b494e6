/*
 * Navigation progress listener. On arrival it stops speech if a text file is playing and returns.
 * Otherwise it passes the remaining distance to the owner, but only while auto-query is on.
 */
package unnamed

class NaviEventAdapter(private val owner: RouteDistanceHandler,
                       private val guard: UpgradeConfig) : NaviRouteTracker.NaviEventListener {
    override fun onRouteUpdate(isArrive: Boolean,
                               remainTime: Long,
                               remainDistance: Long) {
        if (isArrive) {
            if (TextFilePlayer.isPlayingTextFile) {
                SpeechManager.stopSpeaking()
            }
            return
        }

        if (guard.isAutoQuery) {
            owner.updateRemainDistance(remainDistance)
        }
    }
}
