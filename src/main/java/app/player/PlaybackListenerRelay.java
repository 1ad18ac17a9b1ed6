/*
 * Forwards engine callbacks to the PlaybackReporter, adding one step on end: when playback
 * finished while the controller was still playing, the shared progressTask runs first.
 */
package app.player;

import app.engine.PlaybackListener;

public final class PlaybackListenerRelay implements PlaybackListener {

    public final PlaybackController player;
    public final PlaybackListener delegate;

    public PlaybackListenerRelay(PlaybackController playbackController, PlaybackReporter playbackReporter) {
        this.player = playbackController;
        this.delegate = playbackReporter;
    }

    @Override
    public final void onStart() {
        this.delegate.onStart();
    }

    @Override
    public final void onProgress(int position, int duration) {
        this.delegate.onProgress(position, duration);
    }

    @Override
    public final void onEnd() {
        // After stop() the state is already 1, so a stopped track skips progressTask.
        if (this.player.state == 3) {
            PlaybackController.progressTask.run();
        }
        this.delegate.onEnd();
    }
}
