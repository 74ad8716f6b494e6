/*
 * Marker type for models; it adds nothing to the lifecycle listener callbacks it inherits.
 */
package unnamed

interface IModel : LifecycleListener
