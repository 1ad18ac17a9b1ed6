/*
 * Drives playback of one file at a time through a state field: 1 idle, 2 paused, 3 playing. play()
 * from idle starts a playback thread fed by a decoder thread, picks the mod or vgm engine by
 * format and runs it on its own thread. pause() and the resume branch of play() only flip the
 * paused flags on both threads. stop() waits for the engine to report stopped and then joins both
 * threads. filePath and format must be set before play() is called from idle, and the constructor
 * publishes itself as the static instance.
 */
package app.player;

import java.io.File;

import app.audio.DecoderThread;
import app.audio.PlaybackThread;
import app.core.SimpleTask;
import app.core.Utils;

import lorrevel.trax.core.GMEPlayer;
import lorrevel.trax.core.ModPlayer;

import app.engine.EngineThread;
import app.engine.PlaybackEngine;
import app.engine.PlaybackListener;

public final class PlaybackController {
    public static SimpleTask progressTask;
    public static PlaybackController instance;
    public GMEPlayer gmePlayer;
    public ModPlayer modPlayer;
    public int state = 1;
    public String filePath;
    public String format;
    public DecoderThread decoderThread;
    public AudioOutput audioSink;
    public PlaybackEngine activePlayer;
    public PlaybackThread playbackThread;

    /**
     * Only a playing controller can pause; calls in any other state do nothing.
     */
    public final void pause() {
        if (this.state != 3) {
            return;
        }
        this.playbackThread.paused = true;
        this.decoderThread.paused = true;
        this.state = 2;
    }

    public final void play() {
        if (this.state == 2) {
            this.playbackThread.paused = false;
            this.decoderThread.paused = false;
            this.state = 3;
        } else if (this.state == 3) {
            // Calling play() while playing acts as a pause toggle.
            pause();
        } else {
            File file;
            this.state = 3;
            this.playbackThread = new PlaybackThread(this.audioSink);
            DecoderThread decoder = new DecoderThread(this.audioSink.sampleRate);
            this.decoderThread = decoder;
            // The source link is set under the decoder's lock before either thread starts.
            synchronized (decoder) {
                playbackThread.source = decoder;
            }
            this.playbackThread.start();
            this.decoderThread.start();
            String path = this.filePath;
            file = new File(path);
            if ("mod".equals(this.format)) {
                this.activePlayer = this.modPlayer;
            } else if ("vgm".equals(this.format)) {
                this.activePlayer = this.gmePlayer;
            } else {
                this.activePlayer = null;
                throw new RuntimeException("Invalid format: " + this.format);
            }
            // reset the engine and start decoding on its own thread
            PlaybackEngine engine = this.activePlayer;
            DecoderThread output = this.decoderThread;
            // Engine flags are reset before its thread starts, so a previous track's completed or
            // stopped flag does not carry over.
            engine.position = 0;
            engine.duration = 0;
            engine.paused = false;
            Thread engineThread = new EngineThread(engine, file, output);
            engine.completed = false;
            engine.stopped = false;
            engine.running = true;
            engineThread.start();
        }
    }

    public final void stop() {
        // Setting state to 1 first means an onEnd raised while stopping does not run progressTask
        // in PlaybackListenerRelay.
        if (this.state == 1) return;
        this.state = 1;
        if (this.activePlayer != null) {
            PlaybackEngine player = this.activePlayer;
            player.running = false;
            // Waits at least 500 ms, then polls every 100 ms until the engine sets stopped, with
            // no upper limit.
            Utils.sleepQuietly(500);
            while (!player.stopped) {
                Utils.sleepQuietly(100);
            }
            this.activePlayer = null;
        }
        if (this.playbackThread != null) {
            this.playbackThread.running = false;
            this.decoderThread.running = false;
            try {
                this.playbackThread.join();
                this.decoderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.playbackThread = null;
            this.decoderThread = null;
        }
    }

    public PlaybackController(PlaybackReporter playbackReporter) {
        this.audioSink = new AudioOutput();
        this.modPlayer = new ModPlayer(this.audioSink);
        this.gmePlayer = new GMEPlayer(this.audioSink);
        PlaybackListener playbackListener = new PlaybackListenerRelay(this, playbackReporter);
        this.modPlayer.listener = playbackListener;
        this.gmePlayer.listener = playbackListener;
        instance = this;
    }
}
