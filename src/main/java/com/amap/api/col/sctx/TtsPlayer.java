/*
 * Plays speech audio through a streaming AudioTrack fed from a queue of PCM chunks. Callers add
 * data with enqueue, or with decodeAndPlay, which first runs MP3 input through the shared
 * Mp3Decoder. startPlayback launches one background PlaybackRunnable that drains the queue, holds
 * audio focus while writing and gives it up after idle gaps. The loop sleeps on playLock when the
 * queue is empty and TTS is not active, so producers call wakePlayer to resume it, and stop or
 * release end it by clearing running.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TtsPlayer implements AudioManager.OnAudioFocusChangeListener {

    public final String tag = "TtsPlayer";
    public AudioTrack audioTrack;
    /**
     * The largest input slice given to the decoder, and also the size of its output buffer.
     */
    public int chunkSize = 8192;
    public Mp3Decoder decoder;
    public AudioManager audioManager;
    /**
     * Time of the last write, used to drop audio focus once 100 ms pass with no data.
     */
    public long lastWriteTime = 0L;
    public boolean hasAudioFocus = false;
    public boolean running = true;
    /**
     * True while a playback thread runs; its finally block resets it.
     */
    public boolean asyncStarted = false;
    public int bufferSize;
    /**
     * Static, so wakePlayer on any player wakes threads waiting in any other player.
     */
    public static final Object playLock = new Object();
    public int sampleRate = 16000;

    public BlockingQueue<byte[]> pcmQueue = new LinkedBlockingQueue<>();

    public TtsPlayer(Context context) {
        //channelConfig: 4 (mono), audioFormat: 2 (PCM 16 bit)
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, 4, 2);
        // Stream type 3 with mode 1 gives a music-stream track in streaming mode, so audio can be
        // written in pieces while it plays.
        audioTrack = new AudioTrack(3, sampleRate, 4, 2, bufferSize, 1);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        decoder = Mp3Decoder.getInstance();
        decoder.initialize(chunkSize);
    }

    /**
     * Releases focus and clears the TTS active flag only while focus is held, so repeated calls do
     * nothing.
     */
    private void abandonAudioFocus() {
        if (hasAudioFocus) {
            hasAudioFocus = false;
            NaviSwitches.setTtsActive(false);
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Clearing running and then waking the lock lets a waiting playback thread leave its loop;
     * queued audio is discarded.
     */
    public void stop() {
        running = false;
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.stop();
        }
        if (pcmQueue != null) {
            pcmQueue.clear();
        }
        abandonAudioFocus();
        wakePlayer();
    }

    /**
     * Unlike stop, this frees the track and leaves audioTrack null, and it also destroys the
     * shared decoder.
     */
    public void release() {
        running = false;
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }
        abandonAudioFocus();
        decoder.destroy();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void decodeAndPlay(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }

        // Example: 20000 bytes with a chunkSize of 8192 are decoded as slices of 8192, 8192 and
        // 3616 bytes.
        if (bytes.length > chunkSize) {//按chunkSize分包
            for (int i = 0; i < bytes.length; ) {
                int length = Math.min(chunkSize, bytes.length - i);
                decodeAndPlay(Arrays.copyOfRange(bytes, i, i + length));
                i += length;
            }
            return;
        }

        byte[] buffer = new byte[chunkSize];
        int out = decoder.decode(bytes, bytes.length, buffer);
        if (out < 0) {
            NaviLogger.warn(tag, "fail decoding, out: " + out);
            return;
        }

        int status = decoder.getDecodeState();
        if (status < 0) {
            NaviLogger.warn(tag, "fail getting decode state, status: " + status);
            return;
        }

        // Only the first out bytes of the buffer are queued, as a new array, because the buffer is
        // reused.
        enqueue(Arrays.copyOfRange(buffer, 0, out));

        // If there are still more data need to be decoded
        while (status == Mp3Decoder.instanceCount) {
            // Later decode calls pass no input, draining what the decoder still holds for as long
            // as the state equals Mp3Decoder.instanceCount.
            out = decoder.decode(null, 0, buffer);
            status = decoder.getDecodeState();
            if (out < 0) {
                NaviLogger.warn(tag, "fail decoding, out: " + out);
                continue;
            }
            if (status < 0) {
                NaviLogger.warn(tag, "fail getting decode state, status: " + status);
                continue;
            }

            enqueue(Arrays.copyOfRange(buffer, 0, out));
        }
    }

    public void startPlayback() {
        // The flag stops a second playback thread from starting while one is running.
        if (!asyncStarted) {
            asyncStarted = true;
            TaskExecutor.getInstance().execute(new PlaybackRunnable());
        }
    }

    public void enqueue(byte[] pcm) {
        if (pcm == null) {
            return;
        }
        pcmQueue.add(pcm);
    }

    public void setSampleRate(int sampleRate) {
        if (this.sampleRate == sampleRate) {
            return;
        }
        // The rate is left unchanged while a playback thread is running.
        if (asyncStarted) {
            return;
        }

        // The old track is released and rebuilt with a buffer sized for the new rate.
        this.sampleRate = sampleRate;
        bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, 4, 2);
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.release();
        }
        //channelConfig: 4 (mono), audioFormat: 2 (PCM 16 bit)
        audioTrack = new AudioTrack(3, this.sampleRate, 4, 2, bufferSize, 1);
    }

    public void wakePlayer() {
        synchronized (playLock) {
            playLock.notifyAll();
        }
    }

    private class PlaybackRunnable implements Runnable {

        public PlaybackRunnable() {
        }

        @Override
        public void run() {
            try {
                audioTrack.play();
                while (running) {
                    byte[] poll = pcmQueue.poll();
                    if (poll != null) {
                        // Focus is requested once per spell of playback; a refusal clears the TTS
                        // active flag, but the chunk is still written.
                        if (!hasAudioFocus) {
                            //STREAM_MUSIC: 3、AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: 3
                            if (audioManager.requestAudioFocus(TtsPlayer.this, 3, 3) == 1) {
                                hasAudioFocus = true;
                            } else {
                                NaviSwitches.setTtsActive(false);
                            }
                        }
                        audioTrack.write(poll, 0, poll.length);
                        lastWriteTime = System.currentTimeMillis();
                    } else {
                        // After more than 100 ms without a write, focus is handed back to other
                        // audio.
                        if (System.currentTimeMillis() - lastWriteTime > 100L) {
                            abandonAudioFocus();
                        }
                        if (!NaviSwitches.ttsActive) {
                            synchronized (playLock) {
                                try {
                                    // The conditions are checked again under playLock. Because
                                    // wakePlayer also takes this lock, a stop or TTS start just
                                    // before the wait cannot be missed.
                                    if (running && !NaviSwitches.ttsActive && pcmQueue.isEmpty()) {
                                        playLock.wait();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e, "AliTTS", "playTTS");
            } finally {
                // Marks TTS as inactive and lets startPlayback launch a new thread after the loop
                // ends or fails.
                NaviSwitches.setTtsActive(false);
                asyncStarted = false;
            }
        }
    }
}
