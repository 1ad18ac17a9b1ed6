/*
 * Shows the message of a failed rename with an OK button. When that dialog is dismissed,
 * RenameRetryAction uses the playlist id and callback kept here to reopen the rename prompt.
 */
package app.player;

import app.blur.ImageCache;
import app.core.SimpleTask;

public final class RenameErrorDialog extends androidx.activity.TaskCallback {

    public RenameErrorDialog(MainActivity host, String playlistId, SimpleTask callback) {
        super(5);
        this.host = host;
        this.playlistId = playlistId;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object message) {
        String errorMessage = (String)message;
        RenameRetryAction retryAction = new RenameRetryAction(this);
        ImageCache.showDialog(host, errorMessage, "OK", null, retryAction);
    }

    public final MainActivity host;
    public final String playlistId;
    public final SimpleTask callback;
}
