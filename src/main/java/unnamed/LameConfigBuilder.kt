package unnamed

import com.evtarix.audio.record.AndroidLame

/**
 * Collects the encoder settings for AndroidLame.
 */
class LameConfigBuilder {
    private var sampleRate = 44100
    private var channels = 2
    private var bitrate = 128
    private var outSampleRate = 0

    fun setSampleRate(sampleRate: Int) = apply { this.sampleRate = sampleRate }

    fun setChannels(channels: Int) = apply { this.channels = channels }

    fun setBitrate(bitrate: Int) = apply { this.bitrate = bitrate }

    fun setOutSampleRate(outSampleRate: Int) = apply { this.outSampleRate = outSampleRate }

    fun build(): AndroidLame = AndroidLame(sampleRate, channels, bitrate, outSampleRate)
}
