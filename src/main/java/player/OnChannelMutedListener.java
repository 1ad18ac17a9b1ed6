package player;

import app.engine.PlaybackEngine;
import app.player.PlaybackController;

/**
 * Mutes or unmutes a channel of the engine that is playing.
 */
public class OnChannelMutedListener {

    public void onChannelMuted(int channel, boolean muted) {
        PlaybackController controller = PlaybackController.instance;
        // With no controller or no engine, a mute tap changes nothing in playback.
        PlaybackEngine engine = controller == null ? null : controller.activePlayer;
        if (engine != null) engine.setChannelMuted(channel, muted);
    }
}
