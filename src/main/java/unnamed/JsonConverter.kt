package unnamed

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * JSON reading and writing with Gson, the same library that reads the ApiService bodies.
 */
class JsonConverter {

    private val gson = Gson()

    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }

    fun <T> fromJson(json: String?, classOfT: Class<T>): T? {
        return gson.fromJson(json, classOfT)
    }

    fun convert(src: Any?): JsonElement {
        return gson.toJsonTree(src)
    }
}
