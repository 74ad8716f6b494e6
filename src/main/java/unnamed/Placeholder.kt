/*
 * Declares an empty open class that other classes may extend.
 */
package unnamed

open class Placeholder
