package app.player;

import app.blur.ImageCache;
import app.core.SimpleTask;
import app.dialog.DialogListener;

/**
 * Runs the chosen rename or delete action; playlistName holds the playlist id, and playlistTitle
 * is the shown name.
 */
public final class PlaylistActionHandler extends DialogListener {

    public PlaylistActionHandler(MainActivity host, String playlistName, String playlistTitle, SimpleTask callback) {
        this.host = host;
        this.playlistName = playlistName;
        this.playlistTitle = playlistTitle;
        this.callback = callback;
    }

    @Override
    public final void onItemSelected(String actionId) {
        // Every id other than "rename" goes to delete.
        if(actionId.equals("rename")) {
            MainActivity host = this.host;
            String playlistName = this.playlistName;
            String playlistTitle = this.playlistTitle;
            SimpleTask callback = this.callback;
            // The error dialog is built first so a failed rename can reopen this prompt.
            RenameErrorDialog renameTask = new RenameErrorDialog(host, playlistName, callback);
            RenameInputCallback inputCallback = new RenameInputCallback(host, playlistName, callback, renameTask);
            // The prompt starts filled with the current title.
            ImageCache.textPrompt.show(host, "Enter the new name for this playlist", playlistTitle, inputCallback);
        } else {
            MainActivity host = this.host;
            String playlistName = this.playlistName;
            String playlistTitle = this.playlistTitle;
            SimpleTask callback = this.callback;
            DeletePlaylistDialog deleteTask = new DeletePlaylistDialog(host, playlistName, callback);
            // Asks before deleting; Cancel runs the callback and reopens the picker.
            ImageCache.showDialog(host, "The playlist \"" + playlistTitle + "\" will be deleted.\n\nThis operation cannot be undone", "Yes, delete", "Cancel", deleteTask);
        }
    }

    public final MainActivity host;
    public final String playlistName;
    public final String playlistTitle;
    public final SimpleTask callback;
}
