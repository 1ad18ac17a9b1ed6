/*
 * Follow-up action that refreshes the song screen's favorite button when run.
 */
package app.player2;

import app.core.SimpleTask;

public final class NextSongTask extends SimpleTask {
    public final SongScreen player;

    public NextSongTask(SongScreen player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.updateFavoriteButton();
    }

}
