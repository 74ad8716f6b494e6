/*
 * Open subclass of BaseScopedCallback that adds no members of its own.
 */
package unnamed

open class ScopedCallback : BaseScopedCallback()
