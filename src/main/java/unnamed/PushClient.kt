/*
 * Wraps a MediaPlayer loaded from a raw resource or a URI, and reports ready, complete and error
 * events to a PushListener. playing means a player was created and not yet released. pausing is
 * cleared on load and start. release clears playing at once and hands the actual stop and release
 * to ExecutorHolder through AudioPlayerReleaser, which then nulls mediaPlayer.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri

class PushClient(private val context: Context, private val callback: PushListener, resId: Int) : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    internal var mediaPlayer: MediaPlayer? = null
    private var playing = false
    private var pausing = false

    init {
        // Because loading runs in init, the callback can get onError before the constructor
        // returns.
        loadSource(resId, null)
    }

    fun start() {
        if (playing) {
            pausing = false
            mediaPlayer?.start()
        }
    }

    fun stop() {
        if (playing) {

            // While playing is true, mediaPlayer is expected to be non-null here, because
            // isPlaying is force-unwrapped.
            if (mediaPlayer?.isPlaying!! || pausing) {

                mediaPlayer?.stop()

            }

        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        callback.onComplete()
    }

    override fun onError(mp: MediaPlayer, p1: Int, p2: Int): Boolean {
        callback.onError("播放失败！")
        // Returning false lets MediaPlayer also call onCompletion, so the listener sees onError
        // followed by onComplete.
        release()
        return false
    }

    override fun onPrepared(mp: MediaPlayer) {
        callback.onReady()
    }


    fun loadSource(resId: Int, uri: Uri?) {
        // A positive resId wins over the uri. MediaPlayer.create returns null on failure, which
        // the null check below reports.
        if (resId > 0) {
            mediaPlayer = MediaPlayer.create(context, resId)
        } else if (uri != null) {
            mediaPlayer = MediaPlayer.create(context, uri)
        }

        mediaPlayer?.let {
            it.setAudioStreamType(AudioManager.STREAM_MUSIC)
            it.setOnPreparedListener(this)
            it.setOnCompletionListener(this)
            it.setOnErrorListener(this)
            playing = true
        }

        if (mediaPlayer == null) {
            playing = false
            callback.onError("初始化失败！")
        }

        pausing = false

    }

    fun release() {

        // Clearing playing first makes start and stop no-ops before the queued release runs.
        playing = false

        ExecutorHolder.execute(AudioPlayerReleaser(this))

    }

    interface PushListener {
        fun onReady()
        fun onComplete()
        fun onError(info: String)
    }

}
