package unnamed

import org.json.JSONObject

/**
 * A section of an MQTT payload that writes itself as JSON (null when it has nothing to write).
 */
interface JsonConvertible {
    fun toJsonObject(): JSONObject?
}
