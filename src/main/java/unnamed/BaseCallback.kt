/*
 * An empty interface that extends Callback and adds no members.
 */
package unnamed

interface BaseCallback : Callback {

}
