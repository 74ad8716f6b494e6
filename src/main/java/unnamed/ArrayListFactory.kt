/*
 * Supplies a new, empty list of front/back listeners each time create is called.
 */
package unnamed

object ArrayListFactory: Factory<ArrayList<AppFrontBackMonitor.FrontBackListener>> {
    override fun create(): ArrayList<AppFrontBackMonitor.FrontBackListener> = ArrayList()
}
