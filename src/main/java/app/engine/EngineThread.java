package app.engine;

import app.audio.DecoderThread;
import app.audio.PcmConsumer;
import app.core.Utils;

import java.io.File;

/**
 * Loads a file into an engine, feeds the decoder from it and reports start, progress and end;
 * stopped is set once the engine is released.
 */
public final class EngineThread extends Thread {
    public final PlaybackEngine engine;
    public final File file;
    public final DecoderThread output;

    public EngineThread(PlaybackEngine engine, File file, DecoderThread output) {
        this.engine = engine;
        this.file = file;
        this.output = output;
    }

    @Override
    public final void run() {
        // A null source means the file couldn't be read: nothing plays and no start is reported.
        final PcmConsumer source = engine.load(file);
        if (source != null) {
            engine.ended = false;
            engine.loaded = true;
            // Read once, so the rate in force at load time converts the whole song.
            final int sampleRate = engine.audioOutput.sampleRate;
            // Swapped under the decoder's lock, so the decoder never sees a half-set listener.
            synchronized (output.lock) {
                output.listener = new PcmConsumer() {
                    long frames;

                    @Override
                    public final void accept(byte[] buffer) {
                        source.accept(buffer);
                        // 16-bit stereo: four bytes a frame
                        frames += buffer.length / 4;
                        // frames is a long, so frames * 1000 can't overflow. For example, 44100
                        // frames at 44100 Hz gives 1000 ms.
                        engine.position = (int) (frames * 1000 / sampleRate);
                    }
                };
            }
            if (engine.listener != null) engine.listener.onStart();
            // Polls every 100 ms until another thread clears running or ended is set.
            while (engine.running && !engine.ended) {
                Utils.sleepQuietly(100);
                if (engine.listener != null) engine.listener.onProgress(engine.position, engine.duration);
            }
            synchronized (output.lock) {
                // Detached before stop and release, so the decoder stops feeding an engine that is
                // being released.
                output.listener = null;
            }
            engine.loaded = false;
            engine.stop();
            engine.release();
        }
        // Only a song that played to its end is reported as ended, not one that was stopped.
        boolean finished = engine.ended;
        engine.completed = finished;
        engine.stopped = true;
        if (finished && engine.listener != null) engine.listener.onEnd();
    }
}
