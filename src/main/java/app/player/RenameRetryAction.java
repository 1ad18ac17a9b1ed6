package app.player;

import app.blur.ImageCache;
import app.core.SimpleTask;
import app.dialog.DialogListener;

/**
 * Reopens the rename prompt after the error alert closes, so the user can correct the name.
 */
public final class RenameRetryAction extends DialogListener {

    public RenameRetryAction(RenameErrorDialog renameTask) {
        this.renameTask = renameTask;
    }

    // Reopens the rename prompt with the last entered name.
    @Override
    public final void onDismiss() {
        RenameErrorDialog task = this.renameTask;
        MainActivity host = task.host;
        String name = task.playlistName;
        // pendingPlaylistName holds the text the user typed last, which RenameInputCallback stores.
        String pendingPlaylistName = host.pendingPlaylistName;
        SimpleTask callback = task.callback;
        RenameErrorDialog renameTask = new RenameErrorDialog(host, name, callback);
        RenameInputCallback inputCallback = new RenameInputCallback(host, name, callback, renameTask);
        ImageCache.textPrompt.show(host, "Enter the new name for this playlist", pendingPlaylistName, inputCallback);
    }

    @Override
    public final void onPositive() {}

    public final RenameErrorDialog renameTask;
}
