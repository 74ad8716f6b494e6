/*
 * An open subclass of BaseSubscriber that adds nothing of its own.
 */
package unnamed

open class DefaultSubscriber : BaseSubscriber() {

}
