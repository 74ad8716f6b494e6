package unnamed

/**
 * Marker type that adds no members to LifecycleListener.
 */
interface Marker2 : LifecycleListener
