/*
 * Follow-up action that, when run, calls the static SongScreen.addToPlaylist with its screen and
 * stored song.
 */
package app.player2;

import app.core.SimpleTask;
import app.model.PlaylistSong;

public final class StopTask extends SimpleTask {
    public final SongScreen player;
    public final PlaylistSong song;

    public StopTask(SongScreen player, PlaylistSong song) {
        this.player = player;
        this.song = song;
    }

    @Override
    public void run() {
        SongScreen.addToPlaylist(player, song);
    }
}
