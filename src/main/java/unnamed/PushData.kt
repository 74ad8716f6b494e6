/*
 * Holds a push record that pairs an id with a time value; as a data class, two records are equal
 * only when both fields match.
 */
package unnamed

data class PushData(val id: String, val time: Long)
