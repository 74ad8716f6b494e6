package unnamed

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Size
import android.view.Surface
import android.view.TextureView

/**
 * Opens one camera (android.hardware.Camera), shows its preview on a TextureView and hands every
 * preview frame to the [CameraStateListener] as Y, U and V planes.
 */
@Suppress("DEPRECATION")
class CameraHelper private constructor(builder: Builder) : Camera.PreviewCallback, TextureView.SurfaceTextureListener {

    private val stateListener: CameraStateListener? = builder.stateListener
    private val maxSize: Point? = builder.maxSize
    private val minSize: Point? = builder.minSize
    private val cameraId: String = builder.cameraId
    private val context: Context? = builder.context
    private val textureView: TextureView? = builder.textureView
    private val viewSize: Point? = builder.viewSize
    private val displayRotation: Int = builder.displayRotation

    private var camera: Camera? = null
    private var previewSize: Size? = null

    /**
     * Opens the camera and starts the preview; frames flow as soon as the preview surface exists.
     */
    @Synchronized
    fun start() {
        if (camera != null) {
            return
        }
        var openedCamera: Camera? = null
        try {
            val id = cameraId.toInt()
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(id, info)
            val opened = Camera.open(id)
            openedCamera = opened
            val parameters = opened.parameters
            val size = choosePreviewSize(parameters.supportedPreviewSizes)
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height)
            }
            parameters.previewFormat = ImageFormat.NV21
            opened.parameters = parameters
            val chosen = opened.parameters.previewSize
            previewSize = Size(chosen.width, chosen.height)

            val degrees = when (displayRotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
            val isFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
            // Rotation that turns a raw frame upright; the front preview is mirrored by the system.
            val frameOrientation = if (isFront) (info.orientation + degrees) % 360 else (info.orientation - degrees + 360) % 360
            opened.setDisplayOrientation(if (isFront) (360 - frameOrientation) % 360 else frameOrientation)

            opened.setPreviewCallback(this)
            camera = opened
            // The preview starts once a surface is supplied; the TextureView may get it later.
            val texture = textureView?.surfaceTexture
            if (texture != null) {
                opened.setPreviewTexture(texture)
            } else {
                textureView?.surfaceTextureListener = this
            }
            opened.startPreview()
            stateListener?.onCameraOpened(null, cameraId, previewSize, frameOrientation, isFront)
        } catch (e: Exception) {
            openedCamera?.let {
                if (camera === it) {
                    camera = null
                }
                it.setPreviewCallback(null)
                it.release()
            }
            stateListener?.onError(e)
        }
    }

    /**
     * Freezes the preview: no more frames are delivered, the camera stays open.
     */
    @Synchronized
    fun stopPreview() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
        }
    }

    /**
     * Takes a new picture: the preview runs again (reopening the camera if it was closed) so that
     * fresh frames replace the last one.
     */
    @Synchronized
    fun takePicture() {
        val current = camera
        if (current == null) {
            start()
        } else {
            current.setPreviewCallback(this)
            current.startPreview()
        }
    }

    /**
     * Closes the camera so other apps can use it; [start] opens it again.
     */
    @Synchronized
    fun pause() {
        val current = camera ?: return
        camera = null
        current.setPreviewCallback(null)
        current.stopPreview()
        current.release()
        stateListener?.onClosed()
    }

    /**
     * Closes the camera and lets go of the preview view; [takePicture] can still open it again.
     */
    @Synchronized
    fun release() {
        pause()
        if (textureView?.surfaceTextureListener === this) {
            textureView.surfaceTextureListener = null
        }
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val size = previewSize ?: return
        val listener = stateListener ?: return
        if (data == null) {
            return
        }
        // NV21: a full Y plane, then interleaved V and U; split into planar U and V.
        val ySize = size.width * size.height
        val chromaSize = ySize / 4
        if (data.size < ySize + chromaSize * 2) {
            return
        }
        val y = data.copyOfRange(0, ySize)
        val u = ByteArray(chromaSize)
        val v = ByteArray(chromaSize)
        for (i in 0 until chromaSize) {
            v[i] = data[ySize + 2 * i]
            u[i] = data[ySize + 2 * i + 1]
        }
        listener.onFrame(y, u, v, size, size.width)
    }

    private fun choosePreviewSize(sizes: List<Camera.Size>?): Camera.Size? {
        if (sizes.isNullOrEmpty()) {
            return null
        }
        val max = maxSize
        val min = minSize
        val inRange = sizes.filter {
            (max == null || (it.width <= max.x && it.height <= max.y)) &&
                    (min == null || (it.width >= min.x && it.height >= min.y))
        }
        val candidates = if (inRange.isNotEmpty()) inRange else sizes
        val view = viewSize
        // Camera sizes are landscape; compare with the view's long side over its short side.
        val viewRatio = if (view != null && view.x > 0 && view.y > 0) {
            Math.max(view.x, view.y).toFloat() / Math.min(view.x, view.y)
        } else {
            0f
        }
        return candidates.minWith(compareBy<Camera.Size> {
            if (viewRatio > 0f) Math.abs(it.width.toFloat() / it.height - viewRatio) else 0f
        }.thenByDescending { it.width * it.height })
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        synchronized(this) {
            try {
                camera?.setPreviewTexture(surface)
            } catch (e: Exception) {
                stateListener?.onError(e)
            }
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    class Builder {
        internal var stateListener: CameraStateListener? = null
        internal var maxSize: Point? = null
        internal var minSize: Point? = null
        internal var cameraId: String = "0"
        internal var context: Context? = null
        internal var textureView: TextureView? = null
        internal var viewSize: Point? = null
        internal var displayRotation: Int = Surface.ROTATION_0

        fun setStateListener(listener: CameraStateListener?): Builder {
            this.stateListener = listener
            return this
        }

        fun setMaxSize(size: Point): Builder {
            this.maxSize = size
            return this
        }

        fun setMinSize(size: Point): Builder {
            this.minSize = size
            return this
        }

        fun setCameraId(cameraId: String): Builder {
            this.cameraId = cameraId
            return this
        }

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun setTextureView(textureView: TextureView): Builder {
            this.textureView = textureView
            return this
        }

        fun setViewSize(size: Point): Builder {
            this.viewSize = size
            return this
        }

        fun setDisplayRotation(rotation: Int): Builder {
            this.displayRotation = rotation
            return this
        }

        fun build(): CameraHelper {
            return CameraHelper(this)
        }
    }
}
