package unnamed

//什么都没做实现ScopedCallback
open class SimpleHostView:ScopedCallback(){

}
