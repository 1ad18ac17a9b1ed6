/*
 * Handles the choice made in a playlist's action list: "rename" opens a text prompt filled with
 * the current title, and any other id asks for delete confirmation. Both paths pass callback on,
 * so it runs after the rename or delete finishes, or when the delete is cancelled.
 */
package app.player;

import app.blur.ImageCache;
import app.core.SimpleTask;
import app.dialog.DialogListener;

/**
 * Runs the chosen rename or delete action on the playlist playlistId, shown as playlistTitle.
 */
public final class PlaylistActionHandler extends DialogListener {

    public PlaylistActionHandler(MainActivity host, String playlistId, String playlistTitle, SimpleTask callback) {
        this.host = host;
        this.playlistId = playlistId;
        this.playlistTitle = playlistTitle;
        this.callback = callback;
    }

    @Override
    public final void onItemSelected(String actionId) {
        if(actionId.equals("rename")) {
            // The error dialog is created first because the input callback needs it to report a
            // failed rename, such as one with a blank name.
            RenameErrorDialog errorDialog = new RenameErrorDialog(host, playlistId, callback);
            RenameInputCallback inputCallback = new RenameInputCallback(host, playlistId, callback, errorDialog);
            ImageCache.textPrompt.show(host, "Enter the new name for this playlist", playlistTitle, inputCallback);
        } else {
            DeletePlaylistDialog deleteDialog = new DeletePlaylistDialog(host, playlistId, callback);
            ImageCache.showDialog(host, "The playlist \"" + playlistTitle + "\" will be deleted.\n\nThis operation cannot be undone", "Yes, delete", "Cancel", deleteDialog);
        }
    }

    public final MainActivity host;
    public final String playlistId;
    public final String playlistTitle;
    public final SimpleTask callback;
}
