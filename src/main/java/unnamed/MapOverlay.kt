/*
 * Holds a marker list and a trip stage, copied once from MapOverlayBuilder at construction and
 * read through getters.
 */
package unnamed

class MapOverlay(builder: MapOverlayBuilder) {
    private var options: List<MarkerWrapper>? = null

    /**
     * Nullable here, but getType() falls back to TripStage._DEFAULT when it is null.
     */
    private var type: TripStage? = TripStage._DEFAULT

    init {
        this.options = builder.options
        this.type = builder.type
    }

    /**
     * Null when setOptions was never called on the builder.
     */
    fun getOptions(): List<MarkerWrapper>? {
        return options
    }

    fun getType(): TripStage {
        type?.let {
            return it
        }
        return TripStage._DEFAULT
    }

    class MapOverlayBuilder {
        var options: List<MarkerWrapper>? = null

        var type: TripStage = TripStage._DEFAULT

        fun build(): MapOverlay {
            return MapOverlay(this)
        }

        fun setOptions(options: List<MarkerWrapper>): MapOverlayBuilder {
            this.options = options
            return this
        }


        fun setType(type: TripStage): MapOverlayBuilder {
            this.type = type
            return this
        }
    }

}
