// The "vgm" engine: plays Atari SAP songs through Debian's libgme (JNI in src/main/c/gmeplayer.c).
package lorrevel.trax.core;

import app.audio.PcmConsumer;
import app.engine.PlaybackEngine;
import app.player.AudioOutput;

import java.io.File;

public class GMEPlayer extends PlaybackEngine {
    static {
        // Loaded once, when the class is first used; the native methods below depend on it.
        System.loadLibrary("trax-gme");
    }

    public GMEPlayer(AudioOutput audioOutput) {
        super(audioOutput);
    }

    @Override
    public final int getChannelCount() {
        // The voice count of the loaded song, zero when none is loaded.
        return gmeGetVoiceCount();
    }

    @Override
    public final int[] getWaveform(int channel) {
        // libgme mixes the voices together; the app shows the single wave bar for these songs.
        return null;
    }

    @Override
    public final void setChannelMuted(int channel, boolean mute) {
        // channel is passed straight through as the voice index.
        gmeMuteVoice(channel, mute);
    }

    @Override
    public final void stop() {}

    @Override
    public final void release() { gmeRelease(); }

    @Override
    public final PcmConsumer load(File file) {
        // Opens the file at the output rate and starts its first track, with the fade set at
        // the track's length so that it really ends.
        if (!gmeInit(file.getAbsolutePath(), audioOutput.sampleRate)) return null;
        duration = gmeGetLength();

        return new PcmConsumer() {
            @Override
            public final void accept(byte[] buffer) {
                // A negative return marks the end of the track.
                ended = gmeFillBuffer(buffer)<0;
            }
        };
    }

    public native boolean gmeInit(String path, int sampleRate);
    public native int     gmeGetLength();
    public native int     gmeFillBuffer(byte[] buf);
    public native void    gmeMuteVoice(int voice, boolean mute);
    public native int     gmeGetVoiceCount();
    public native void    gmeRelease();
}
