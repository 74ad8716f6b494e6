package unnamed

import unnamed.Consumer

/**
 * Passes a captured face image path to the activity's presenter; T is unused.
 */
class FacePicCollectConsumer<T> (private val host: FacePicCollectClickListener3) :
    Consumer<String> {
    override fun accept(path: String) {
        host.activity.presenter.handleFacePicture(path)
    }
}
