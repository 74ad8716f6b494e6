/*
 * On each received value, shows the captured response's message as a short toast; the string
 * itself is ignored.
 */
package unnamed

import com.ixdevan.app.BaseResponse
import io.reactivex.functions.Consumer

class ToastConsumer<T>(val response: BaseResponse<*>) : Consumer<String> {

    override fun accept(t: String?) {
        AppContext.applicationContext.showDzShortToast(response.message)
    }

}
