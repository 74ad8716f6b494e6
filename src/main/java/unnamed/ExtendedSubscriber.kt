/*
 * An open subclass of DefaultSubscriber that adds nothing of its own.
 */
package unnamed

open class ExtendedSubscriber : DefaultSubscriber() {

}
