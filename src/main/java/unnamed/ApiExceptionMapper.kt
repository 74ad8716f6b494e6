/*
 * Turns any Throwable from an API call into an ApiException carrying a category and a user-facing
 * message. The checks run in a fixed order: HTTP status, connection failures, business errors,
 * parse errors, then a catch-all. The first match returns.
 */
package unnamed

import android.net.ParseException
import android.text.TextUtils
import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal object ApiExceptionMapper {

    fun toApiException(e: Throwable): ApiException {

        // Status 401 or 403 maps to a permission error, and 408 or 504 maps to a network error.
        // Any other status, such as 500, falls through to the generic HTTP error.
        if (e is HttpException) {
            when (e.code()) {
                401, 403 -> return ApiException(
                    e,
                    ApiMessages.PERMISSION_ERROR,
                    ApiMessages.ERROR_FORBIDDEN
                )

                408, 504 -> return ApiException(
                    e,
                    ApiMessages.NETWORK_ERROR,
                    ApiMessages.ERROR_CONNET_TRYAGAIN
                )
            }
            return ApiException(e, ApiMessages.HTTP_ERROR, ApiMessages.ERROR_SERVER_TRYAGAIN)
        }

        if (e is ConnectException || e is SocketTimeoutException || e is UnknownHostException) {
            return ApiException(e, ApiMessages.NETWORK_ERROR, ApiMessages.ERROR_CONNET_TRYAGAIN)
        }

        if (e is BusinessException) {
            val e1 = ApiException(e, ApiMessages.RETURN_ERROR)
            // Both branches keep the business message when it is present; login expiry only
            // changes the fallback used when that message is empty.
            if (e.isLoginExpired()) {
                e1.message = if (TextUtils.isEmpty(e.message)) ApiMessages.ERROR_FORBIDDEN else e.message
            } else {
                e1.message = if (TextUtils.isEmpty(e.message)) ApiMessages.ERROR_SERVER_TRYAGAIN else e.message
            }
            return e1
        }

        if (e is JsonParseException || e is JSONException || e is ParseException) {
            return ApiException(e, ApiMessages.PARSE_ERROR, ApiMessages.ERROR_SERVER_TRYAGAIN)
        }

        // Anything unmatched keeps its own message, or the retry text when that message is empty.
        val apiException = ApiException(e, ApiMessages.UNKNOWN)
        apiException.message = if (TextUtils.isEmpty(e.message)) ApiMessages.ERROR_SERVER_TRYAGAIN else e.message
        return apiException
    }

}
