/*
 * Retry step after a failed rename. When the error dialog is dismissed, it rebuilds the error
 * dialog and the input callback for the same playlist and callback, then opens the prompt again.
 */
package app.player;

import app.blur.ImageCache;
import app.core.SimpleTask;
import app.dialog.DialogListener;

public final class RenameRetryAction extends DialogListener {

    public RenameRetryAction(RenameErrorDialog errorDialog) {
        this.errorDialog = errorDialog;
    }

    // Reopens the rename prompt with the last entered name.
    @Override
    public final void onDismiss() {
        RenameErrorDialog dialog = this.errorDialog;
        MainActivity host = dialog.host;
        String playlistId = dialog.playlistId;
        // pendingPlaylistName holds the text the user typed last, which RenameInputCallback stores.
        String pendingPlaylistName = host.pendingPlaylistName;
        SimpleTask callback = dialog.callback;
        // A new error dialog is made for each attempt, so every later failure again ends in a
        // prompt for another try.
        RenameErrorDialog retryDialog = new RenameErrorDialog(host, playlistId, callback);
        RenameInputCallback inputCallback = new RenameInputCallback(host, playlistId, callback, retryDialog);
        ImageCache.textPrompt.show(host, "Enter the new name for this playlist", pendingPlaylistName, inputCallback);
    }

    @Override
    public final void onPositive() {}

    public final RenameErrorDialog errorDialog;
}
