package unnamed

import com.ixdevan.app.BaseResponse

class ToastConsumer<T>(val response: BaseResponse<*>) : ValueConsumer<String> {

    /**
     * Ignores the consumed string and toasts the captured response's message instead.
     */
    override fun accept(t: String?) {
        ToastUtils.showDzShortToast(AppContext.getApplicationContext(), response.message)
    }

}
