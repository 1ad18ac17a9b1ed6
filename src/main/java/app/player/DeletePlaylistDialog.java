/*
 * Confirmation listener for deleting a playlist. Confirming starts a DeletePlaylistTask, whose
 * onFinished runs callback, and cancelling runs callback directly, so both answers end in
 * callback.
 */
package app.player;

import app.core.SimpleTask;
import app.dialog.DialogListener;

public final class DeletePlaylistDialog extends DialogListener {
    public DeletePlaylistDialog(MainActivity host, String playlistId, SimpleTask callback) {
        this.host = host;
        this.playlistId = playlistId;
        this.callback = callback;
    }

    @Override
    public final void onPositive() {
        DeletePlaylistTask task = new DeletePlaylistTask(host, playlistId, callback);
        task.execute();
    }

    @Override
    public final void onNegative() {
        callback.run();
    }

    public final MainActivity host;
    public final String playlistId;
    public final SimpleTask callback;
}
