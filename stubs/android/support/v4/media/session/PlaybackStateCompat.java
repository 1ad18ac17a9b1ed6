// Stand-in for the support library's PlaybackStateCompat (the app's code reads its private state):
// mState is the framework state code (2 paused, 3 playing).
package android.support.v4.media.session;

import android.media.session.PlaybackState;

public final class PlaybackStateCompat {
    public final int mState;

    PlaybackStateCompat(int state) {
        this.mState = state;
    }

    public static PlaybackStateCompat fromPlaybackState(PlaybackState state) {
        // Copies only the state; the library's version also copies position, speed and actions.
        return state == null ? null : new PlaybackStateCompat(state.getState());
    }
}
