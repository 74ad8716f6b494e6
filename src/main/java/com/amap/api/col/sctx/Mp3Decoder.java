/*
 * Gates an Mp3DecoderWrapper behind an Initialized/Destroyed flag, reached through a shared static
 * instance. initialize must run first; decode and getDecodeState then pass straight to the
 * wrapper, and destroy resets the flag so initialize can run again. A call made in the wrong state
 * logs a message and returns -1 without touching the wrapper.
 */
package com.amap.api.col.sctx;

import com.amap.api.navi.tts.Mp3DecoderWrapper;

public class Mp3Decoder {
    public static Mp3Decoder instance = new Mp3Decoder();
    /**
     * Starting as Destroyed means only initialize succeeds on a fresh object.
     */
    public DecoderState state = DecoderState.Destroyed;
    public Mp3DecoderWrapper wrapper = new Mp3DecoderWrapper();

    public enum DecoderState {
        Initialized,
        Destroyed,
    }

    public static Mp3Decoder getInstance() {
        return instance;
    }

    public int destroy() {
        if (this.state != DecoderState.Initialized) {
            this.logError("destroy fail");
            return -1;
        
        } else {
            this.state = DecoderState.Destroyed;
            return this.wrapper.destroy();
        }
    }

    public int getDecodeState() {
        if (this.state != DecoderState.Initialized) {
            this.logError("getDecodeState fail");
            return -1;
        
        } else {
            return this.wrapper.getDecodeState();
        }
    }

    public int initialize(int size) {
        // Calling initialize again without an intervening destroy is refused.
        if (DecoderState.Initialized == this.state) {
            this.logError("init error");
            return -1;
        
        } else {
            this.state = DecoderState.Initialized;
            return this.wrapper.init(size);
        }
    }

    /**
     * The wrapper's own return value is passed back unchanged, so a -1 may come from either the
     * state check or the wrapper.
     */
    public int decode(byte[] bytes, int rawDataSize, byte[] outBuffer) {
        if (this.state != DecoderState.Initialized) {
            this.logError("decode fail");
            return -1;
        
        } else {
            return this.wrapper.decode(bytes, rawDataSize, outBuffer);
        }
    }

    private void logError(String msg) {
        com.amap.api.col._3nslt.mu.b("Mp3Decoder", msg);
    }

    public static int instanceCount = 1;
}
