/*
 * Maps each page to the string key that identifies it.
 */
package unnamed

enum class PageKey(val page: String) {

    /**
     * 人脸识别
     */
    FACE_DETECTION("faceDetection"),
    /**
     * 司机端更新
     */
    DRIVER_UPDATE("driverUpdate");


}
