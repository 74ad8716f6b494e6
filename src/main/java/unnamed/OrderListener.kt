/*
 * Marks order listeners as ContextProviders without adding any members.
 */
package unnamed

interface OrderListener : ContextProvider
