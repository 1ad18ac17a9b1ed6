package app.engine;

/**
 * Receives the playback events of an engine; positions and durations are in milliseconds.
 */
public interface PlaybackListener {
    void onStart();

    void onProgress(int position, int duration);

    void onEnd();

    /**
     * Optional; by default timing changes are ignored.
     */
    default void onTimingChanged(int speed, int tempo) {
    }
}
