package app.engine;

import app.audio.PcmConsumer;

import java.io.File;

/**
 * Base of the decoding engines; EngineThread drives it and PlaybackController resets its state.
 */
public abstract class PlaybackEngine {
    public final AudioSinkBase audioOutput;
    public PlaybackListener listener;
    /**
     * In milliseconds. The decoder callback writes it and the polling loop reads it.
     */
    public int position;
    public int duration;
    public int speed;
    public int tempo;
    public boolean loaded;
    public boolean ended;
    public boolean paused;
    public boolean completed;
    /**
     * True while no EngineThread is playing. Volatile because other threads read it.
     */
    public volatile boolean stopped = true;
    /**
     * Cleared from another thread to end EngineThread's polling loop.
     */
    public volatile boolean running;

    public PlaybackEngine(AudioSinkBase audioOutput) {
        this.audioOutput = audioOutput;
    }

    public abstract int getChannelCount();

    public abstract int[] getWaveform(int channel);

    public abstract void setChannelMuted(int channel, boolean mute);

    public abstract void stop();

    public abstract void release();

    /**
     * Opens the file and returns what fills the decoder's buffers, or null when it can't be read.
     */
    public abstract PcmConsumer load(File file);
}
