package unnamed

/**
 * The same subscriber of ApiService results as ApiObserver.
 */
typealias ApiSubscriber<T> = ApiObserver<T>
