// Stand-in for the support library's PlaybackStateCompat (not served here): c is the framework
// state code (2 paused, 3 playing).
package android.support.v4.media.session;

import android.media.session.PlaybackState;

public final class PlaybackStateCompat {
    public final int c;

    PlaybackStateCompat(int state) {
        this.c = state;
    }

    public static PlaybackStateCompat a(PlaybackState state) {
        return state == null ? null : new PlaybackStateCompat(state.getState());
    }
}
