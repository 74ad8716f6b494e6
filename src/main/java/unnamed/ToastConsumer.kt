package unnamed

import com.ixdevan.app.BaseResponse
import io.reactivex.functions.Consumer as ValueConsumer

class ToastConsumer<T>(val response: BaseResponse<*>) : ValueConsumer<String> {

    /**
     * Ignores the consumed string and toasts the captured response's message instead.
     */
    override fun accept(t: String?) {
        AppContext.applicationContext.showDzShortToast(response.message)
    }

}
