/*
 * Open subclass of ScopedListener that adds no members of its own.
 */
package unnamed

open class BaseRequestTask: ScopedListener(){

}
