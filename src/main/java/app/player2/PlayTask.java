/*
 * Follow-up action that, when run, toggles the favorite state of its stored song through the
 * static SongScreen.toggleFavorite.
 */
package app.player2;

import app.core.SimpleTask;
import app.model.PlaylistSong;

public final class PlayTask extends SimpleTask {
    public final SongScreen player;
    public final PlaylistSong song;

    public PlayTask(SongScreen player, PlaylistSong song) {
        this.player = player;
        this.song = song;
    }

    @Override
    public void run() {
        SongScreen.toggleFavorite(player, song);
    }
}
