/*
 * Stops and releases the client's MediaPlayer, then sets the field to null so a later run does
 * nothing; any exception is only printed.
 */
package unnamed

class AudioPlayerReleaser(private val player: PushClient) : Runnable {

    override fun run() {
        try {
            if (player.mediaPlayer != null) {
                player.stop()
                player.mediaPlayer?.release()
                player.mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
