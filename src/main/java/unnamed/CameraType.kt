/*
 * Maps each document-photo kind to a display title, a numeric type code and a background drawable,
 * and turns codes back into kinds and into folder names through fromType and pathOf.
 */
package unnamed

import com.torrofen.spcar.app.R

enum class CameraType(val title: String, val type: Int, val bgResId: Int) {
    IDCARD_POSITIVE("身份证人像面", 2, R.drawable.bg_idcard_positive),
    IDCARD_REVERSE("身份证国徽面", 1, R.drawable.bg_idcard_reverse),
    DRIVER_LICENSE("驾驶证", 3, R.drawable.bg_driver_vehicle_license),
    VEHICLE_LICENSE("行驶证", 5, R.drawable.bg_driver_vehicle_license),
    VEHICLE_CAR("行驶证车辆页", 6, R.drawable.bg_vehicle_car),
    /**
     * These two kinds pass 0 as bgResId, so they carry no background drawable, unlike the others.
     */
    ONLINE_CAR_LICENSE("网络预约出租汽车驾驶员证", 4, 0),
    ONLINE_CAR_TRANSPORT("网络预约出租汽车运输证", 7, 0),
    CAR_PHOTO("车辆照片", 8, R.drawable.bg_car_photo);

    companion object {
        /**
         * The codes do not follow declaration order (IDCARD_POSITIVE is 2, IDCARD_REVERSE is 1),
         * so the mapping is spelled out; an unknown code such as 9 gives null.
         */
        fun fromType(type: Int): CameraType? {
            return when (type) {
                1 -> IDCARD_REVERSE
                2 -> IDCARD_POSITIVE
                3 -> DRIVER_LICENSE
                5 -> VEHICLE_LICENSE
                6 -> VEHICLE_CAR
                4 -> ONLINE_CAR_LICENSE
                7 -> ONLINE_CAR_TRANSPORT
                8 -> CAR_PHOTO
                else -> {
                    null
                }
            }
        }

        /**
         * OSS folder of a picture type, e.g. "idcard_positive"; an unknown type uses its number.
         */
        fun pathOf(type: Int): String {
            // For example, 8 gives "car_photo" and 0 gives "0".
            return fromType(type)?.name?.lowercase() ?: type.toString()
        }
    }
}
