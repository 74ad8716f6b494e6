package unnamed

import com.torrofen.spcar.app.R

/**
 * Settings of one DZMapPresenter map: marker icons, zoom, what follows the location, custom style.
 * Built with [Builder]; mapZoom and moveMapByGesture change while the map runs.
 */
class MapConfig private constructor(builder: Builder) {

    /** Whether the orientation sensor turns the compass marker. */
    var registerSensor: Boolean = builder.registerSensor
    val pointerIcon: Int = builder.pointerIcon
    val locationIcon: Int = builder.locationIcon
    val compassIcon: Int = builder.compassIcon
    var mapZoom: Int = builder.mapZoom
    val enableMoveMapByLocationChanged: Boolean = builder.enableMoveMapByLocationChanged
    val enableAddLocMarker: Boolean = builder.enableAddLocMarker
    val enableAddPointerMarker: Boolean = builder.enableAddPointerMarker
    /** True while the camera was last moved by the user's gestures. */
    var moveMapByGesture: Boolean = false
    val customMapStylePath: String = builder.customMapStylePath
    /** Asset files of the custom map style (MapHelper.applyCustomMapStyle). */
    val mapStylePath: String = builder.mapStylePath
    val mapExtraPath: String = builder.mapExtraPath

    class Builder {
        var registerSensor = false
        var pointerIcon = R.mipmap.icon_car
        var locationIcon = R.mipmap.icon_my_location
        var compassIcon = R.mipmap.icon_compass
        var mapZoom = 16
        var enableMoveMapByLocationChanged = true
        var enableAddLocMarker = true
        var enableAddPointerMarker = true
        var customMapStylePath = ""
        var mapStylePath = "style.data"
        var mapExtraPath = "style_extra.data"

        fun withPointerIcon(icon: Int): Builder {
            pointerIcon = icon
            return this
        }

        fun withEnableAddLocMarker(enable: Boolean): Builder {
            enableAddLocMarker = enable
            return this
        }

        fun withMapZoom(zoom: Int): Builder {
            mapZoom = zoom
            return this
        }

        fun build(): MapConfig = MapConfig(this)
    }
}
