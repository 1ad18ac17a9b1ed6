/*
 * Renames a playlist on the catalog service, posting its id and the trimmed new name in the
 * background. A blank name fails before any request, with an exception that is rethrown unchecked.
 * onError passes that message to errorCallback, which shows it and lets the user retry, and
 * onFinished runs callback.
 */
package app.player;

import app.catalog.CatalogClient;
import app.core.BackgroundTask;
import app.core.SimpleTask;
import app.form.PostValues;
import app.request.ErrorCheckingHandler;

import java.io.IOException;

public final class RenamePlaylistTask extends BackgroundTask{

    public RenamePlaylistTask(MainActivity host, String playlistId, String playlistName, SimpleTask callback, androidx.activity.TaskCallback errorCallback) {
        this.host = host;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void runInBackground() throws IOException {
        // Catching Throwable and rethrowing it through sneakyThrow lets the checked Exception
        // leave a method that declares only IOException without being wrapped.
        try {
            CatalogClient catalog = host.session;
            // The blank check sees the untrimmed name, and only the posted value is trimmed, so "
            // Mix " is sent as "Mix".
            if(app.core.Utils.isBlank(playlistName)) {
                throw new Exception("Name cannot be empty");
            }
            PostValues postValues = new PostValues();
            postValues.put(playlistId, "playlist_id");
            postValues.put(playlistName.trim(), "playlist_name");
            String url = catalog.baseUrl + "services/renamePlaylist.php?token={token}";
            url = catalog.withToken(url);
            new ErrorCheckingHandler().post(url, postValues);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onError(Exception ex) {
        errorCallback.onResult(ex.getMessage());
    }

    @Override
    public final void onFinished() {
        callback.run();
    }

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final MainActivity host;
    public final String playlistId;
    public final String playlistName;
    public final SimpleTask callback;
    public final androidx.activity.TaskCallback errorCallback;
}
