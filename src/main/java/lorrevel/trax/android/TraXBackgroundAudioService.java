/*
 * A media browser service whose session passes each transport command to the shared
 * PlaybackController instance and then publishes a matching PlaybackState. Play-from-media-id
 * splits the id into format and path, resets the position, takes the duration, title and subtitle
 * from the extras, and publishes stopped; play, pause and stop publish their own states. Position
 * and duration change only on play-from-id and on the two custom actions, which republish the last
 * state. The browse tree is a single empty root.
 */
package lorrevel.trax.android;

import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.service.media.MediaBrowserService;

import java.util.ArrayList;
import java.util.List;

import app.player.PlaybackController;

/**
 * Plays "mod:/path" and "vgm:/path" media ids through the app's PlaybackController and publishes
 * the playback state, position and duration on its media session.
 */
public final class TraXBackgroundAudioService extends MediaBrowserService {
    public MediaSession session;
    /**
     * The last published state, reused when a custom action republishes.
     */
    public int state = PlaybackState.STATE_NONE;
    public long position;
    /**
     * -1 means unknown; it is sent to clients in the state extras under "duration".
     */
    public long duration = -1;

    @Override
    public final void onCreate() {
        super.onCreate();
        session = new MediaSession(this, "TraXBackgroundAudioService");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                PlaybackController controller = PlaybackController.instance;
                // The current song is stopped before its format and path are overwritten.
                controller.stop();
                // "mod:/" or "vgm:/", then the absolute path
                int colon = mediaId.indexOf(":/");
                // Example: "mod:/sdcard/a.mod" gives colon 3, format "mod" and path
                // "/sdcard/a.mod". An id without ":/" makes indexOf return -1, and substring(0,
                // -1) throws StringIndexOutOfBoundsException.
                controller.format = mediaId.substring(0, colon);
                controller.filePath = mediaId.substring(colon + 2);
                position = 0;
                duration = extras == null ? -1 : extras.getLong("duration", -1);
                session.setMetadata(new MediaMetadata.Builder()
                        .putString(MediaMetadata.METADATA_KEY_TITLE, extras == null ? null : extras.getString("title"))
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, extras == null ? null : extras.getString("subtitle"))
                        .build());
                // Published as stopped because this callback only prepares the song; a later
                // onPlay starts it.
                publish(PlaybackState.STATE_STOPPED);
            }

            @Override
            public void onPlay() {
                PlaybackController controller = PlaybackController.instance;
                // play() toggles, so it is called only when not already playing.
                if (controller.state != 3) controller.play();
                publish(PlaybackState.STATE_PLAYING);
            }

            @Override
            public void onPause() {
                PlaybackController.instance.pause();
                publish(PlaybackState.STATE_PAUSED);
            }

            @Override
            public void onStop() {
                PlaybackController.instance.stop();
                publish(PlaybackState.STATE_STOPPED);
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                if ("action_position".equals(action)) {
                    // extras must not be null here, or getLong throws; a missing key reads as 0.
                    position = extras.getLong("position");
                } else if ("action_duration".equals(action)) {
                    duration = extras.getLong("duration");
                }
                // Republishes the current state so that clients receive the new position or
                // duration.
                publish(state);
            }
        });
        session.setActive(true);
        setSessionToken(session.getSessionToken());
    }

    /**
     * Records newState, then builds a PlaybackState from the stored position at speed 1, with the
     * duration in its extras; the allowed actions are the same on every call.
     */
    public final void publish(int newState) {
        state = newState;
        Bundle extras = new Bundle();
        extras.putLong("duration", duration);
        session.setPlaybackState(new PlaybackState.Builder()
                .setState(newState, position, 1f)
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_STOP
                        | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                .setExtras(extras)
                .build());
    }

    @Override
    public final void onDestroy() {
        // Playback is stopped before the session is released.
        PlaybackController.instance.stop();
        session.release();
        super.onDestroy();
    }

    @Override
    public final BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, and no hints are sent back.
        return new BrowserRoot("root", null);
    }

    @Override
    public final void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
        // Each parent has an empty list of children, so nothing can be browsed; songs are reached
        // by media id.
        result.sendResult(new ArrayList<MediaBrowser.MediaItem>());
    }
}
