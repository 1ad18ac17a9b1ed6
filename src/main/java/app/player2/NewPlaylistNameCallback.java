package app.player2;

import androidx.activity.TaskCallback;

import app.blur.ImageCache;
import app.core.SimpleTask;
import app.model.PlaylistSong;

/**
 * Called with the message of a failed playlist creation and shows it in a confirm dialog whose OK
 * leads back to the name prompt.
 */
public final class NewPlaylistNameCallback extends TaskCallback {

    public final SongScreen player;
    public final PlaylistSong song;
    public final SimpleTask playlistAction;

    public NewPlaylistNameCallback(SongScreen player, PlaylistSong song, SimpleTask playlistAction) {
        super(5);
        this.player = player;
        this.song = song;
        this.playlistAction = playlistAction;
    }

    @Override
    public void onResult(Object o) {
        String message = (String) o;
        // No negative button label is given, so only "OK" is offered.
        ImageCache.showDialog(player.activity, message, "OK", null, new NewPlaylistPromptListener(this));
    }
}
