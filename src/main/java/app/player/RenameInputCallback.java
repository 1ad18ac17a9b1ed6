/*
 * Starts a rename with the text the user entered. The text is first saved in
 * host.pendingPlaylistName, so that a retry after an error fills the prompt with it rather than
 * with the old title.
 */
package app.player;

import app.core.SimpleTask;
import app.dialog.TextInputListener;

public final class RenameInputCallback extends TextInputListener {

    public RenameInputCallback(MainActivity host, String playlistId, SimpleTask callback, RenameErrorDialog errorCallback) {
        this.host = host;
        this.playlistId = playlistId;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onTextEntered(String value) {
        host.pendingPlaylistName = value;
        RenamePlaylistTask renamePlaylistTask = new RenamePlaylistTask(host, playlistId, value, callback,
                errorCallback);
        renamePlaylistTask.execute();
    }

    public final MainActivity host;
    public final String playlistId;
    public final SimpleTask callback;
    public final androidx.activity.TaskCallback errorCallback;
}
