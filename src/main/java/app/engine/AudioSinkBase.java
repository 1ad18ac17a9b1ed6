package app.engine;

/**
 * Audio output settings shared by the engines and the playback threads.
 */
public abstract class AudioSinkBase {
    /**
     * In Hz. EngineThread reads it once per song to turn frames into milliseconds.
     */
    public int sampleRate = 44100;
}
