/*
 * Takes a collected picture path and passes it to the host activity's presenter for upload.
 */
package unnamed

import io.reactivex.functions.Consumer

class FacePicCollectConsumer (private val host: FacePicSubmitClickListener) :
    Consumer<String> {
    override fun accept(path: String) {
        host.activity.mPresenter.uploadLocalPic(path)
    }
}
