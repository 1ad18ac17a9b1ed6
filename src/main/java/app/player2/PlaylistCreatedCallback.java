/*
 * Takes the name typed into the new-playlist prompt and starts a CreatePlaylistTask with that
 * name, the song, the follow-up action and the error callback.
 */
package app.player2;

import androidx.activity.TaskCallback;

import app.core.SimpleTask;
import app.dialog.TextInputListener;
import app.model.PlaylistSong;
import app.player.CreatePlaylistTask;

public final class PlaylistCreatedCallback extends TextInputListener {

    public final SongScreen player;
    public final PlaylistSong song;
    public final SimpleTask playlistAction;
    public final TaskCallback errorCallback;

    public PlaylistCreatedCallback(SongScreen player, PlaylistSong song, SimpleTask  playlistAction, NewPlaylistNameCallback errorCallback) {
        this.player = player;
        this.song = song;
        this.playlistAction = playlistAction;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onTextEntered(String text) {
        // Storing the text lets NewPlaylistPromptListener pre-fill the prompt with it when the
        // user is asked again after a failed creation.
        player.newPlaylistName = text;
        new CreatePlaylistTask(player.activity, text, song, playlistAction, errorCallback).execute();
    }
}
