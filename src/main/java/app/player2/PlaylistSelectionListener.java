/*
 * Acts on the item picked in the playlist chooser. The "new" entry opens a name prompt wired to
 * PlaylistCreatedCallback. Any other choice is read as a playlist id and passed with the song to
 * SaveSongToPlaylistTask, along with the follow-up action.
 */
package app.player2;

import app.blur.ImageCache;
import app.core.SimpleTask;
import app.core.Utils;
import app.dialog.DialogListener;
import app.model.PlaylistSong;
import app.player.SaveSongToPlaylistTask;

public final class PlaylistSelectionListener extends DialogListener {
    public final SongScreen player;
    public final PlaylistSong song;
    public final SimpleTask playlistAction;

    public PlaylistSelectionListener(SongScreen player, PlaylistSong song, SimpleTask playlistAction) {
        this.player = player;
        this.song = song;
        this.playlistAction = playlistAction;
    }

    @Override
    public void onItemSelected(String choice) {
        if (choice.equals("new")) {
            // Clearing the stored name means a later retry prompt starts empty, not with a name
            // from an earlier attempt.
            player.newPlaylistName = "";
            NewPlaylistNameCallback  errorCallback = new NewPlaylistNameCallback(player, song, playlistAction);
            ImageCache.textPrompt.show(player.activity, "Enter the name for the new playlist", "", new PlaylistCreatedCallback(player, song, playlistAction, errorCallback));
        } else {
            // Non-numeric choices become 0, so the task then receives list id 0.
            int listId = Utils.parseIntOrZero(choice);
            new SaveSongToPlaylistTask(player.activity, song, listId, playlistAction).execute();
        }
    }
}
