/*
 * Turns engine callbacks into custom actions on the activity's media controller and into player
 * bar refreshes. onStart resets position to 0 and duration to -1, and it arms a flag so the first
 * onProgress sends the real duration once. After that, positions are sent at most once per second.
 * The song screen is refreshed on the main thread at most once per second while it is showing and
 * the activity is resumed.
 */
package app.player;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

import app.concurrent.MainThreadExecutor;
import app.core.AppGlobals;
import app.player2.ProgressUpdater;
import app.player2.SongScreen;

import app.engine.PlaybackListener;

public final class PlaybackReporter implements PlaybackListener {

    public boolean durationPending;
    public long lastPositionSent;
    public final MainActivity player;

    public PlaybackReporter(MainActivity mainActivity) {
        this.player = mainActivity;
        this.durationPending = false;
        this.lastPositionSent = 0;
    }

    @Override
    public final void onStart() {
        this.durationPending = true;
        // reset position and duration on the media session
        MainActivity activity = this.player;
        Bundle bundle = new Bundle();
        bundle.putLong("position", 0L);
        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(activity).getTransportControls();
        MediaControllerCompat.validateCustomAction(bundle, "action_position");
        controls.mControlsFwk.sendCustomAction("action_position", bundle);

        MainActivity activity2 = this.player;
        Bundle bundle1 = new Bundle();
        bundle1.putLong("duration", -1L);
        MediaControllerCompat.TransportControls controls1 = MediaControllerCompat.getMediaController(activity2).getTransportControls();
        MediaControllerCompat.validateCustomAction(bundle1, "action_duration");
        controls1.mControlsFwk.sendCustomAction("action_duration", bundle1);
        // Zero makes the first onProgress pass the one-second check, so the position is reported
        // right away.
        this.lastPositionSent = 0;
    }

    @Override
    public final void onProgress(int position, int duration) {
        SongScreen songScreen = this.player.songScreen;
        // The refresh is posted to the main thread's handler rather than run here.
        if (songScreen.isShowing() && songScreen.activity.isResumed) {
            long ms = System.currentTimeMillis();
            // refresh the player bar at most once per second
            if (ms - songScreen.lastUpdate >= 1000) {
                songScreen.lastUpdate = ms;
                ((MainThreadExecutor) AppGlobals.mainThread.executor).handler.postDelayed(new ProgressUpdater(songScreen, position, duration), 0);
            }
        }
        // Sent once per track: onStart sets the flag and this block clears it.
        if (this.durationPending) {
            MainActivity activity = this.player;
            Bundle bundle = new Bundle();
            bundle.putLong("duration", duration);
            MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(activity).getTransportControls();
            MediaControllerCompat.validateCustomAction(bundle, "action_duration");
            controls.mControlsFwk.sendCustomAction("action_duration", bundle);
            this.durationPending = false;
        }
        long ms = System.currentTimeMillis();
        // Example: progress 500 ms after a send at 10000 ms is skipped; progress at 11000 ms is
        // sent.
        if (ms - this.lastPositionSent < 1000) return;
        this.lastPositionSent = ms;
        MainActivity activity = this.player;
        Bundle bundle = new Bundle();
        bundle.putLong("position", position);
        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(activity).getTransportControls();
        MediaControllerCompat.validateCustomAction(bundle, "action_position");
        controls.mControlsFwk.sendCustomAction("action_position", bundle);
    }

    @Override
    public final void onEnd() {}
}
