package unnamed

/**
 *只是继承了BaseRequestTask，并未对其变化
 */
open class ExtendedRequestTask: BaseRequestTask(){

}
