package unnamed

/**
 * Base of the screen view contracts: a view gives its presenter a Context.
 */
interface BaseView : ContextProvider
