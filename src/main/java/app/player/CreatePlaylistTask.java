/*
 * Creates a named playlist on the catalog service that holds one song, posting the name and the
 * song's id from a background task. A blank name is rejected before any request is built, by an
 * exception that sneakyThrow rethrows unchecked. onError passes only that exception's message to
 * errorCallback, and onFinished runs callback.
 */
package app.player;

import app.catalog.CatalogClient;
import app.core.SimpleTask;
import app.core.BackgroundTask;
import app.form.PostValues;
import app.request.ErrorCheckingHandler;
import app.model.PlaylistSong;

import java.io.IOException;

public final class CreatePlaylistTask extends BackgroundTask{

    public CreatePlaylistTask(MainActivity host, String playlistName, PlaylistSong song, SimpleTask callback, androidx.activity.TaskCallback errorCallback) {
        this.host = host;
        this.playlistName = playlistName;
        this.song = song;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void runInBackground() throws IOException {
        // The whole body is wrapped so the checked Exception from the blank check can leave a
        // method that declares only IOException without being wrapped, so its message stays "Name
        // cannot be empty".
        try {
            CatalogClient catalog = host.session;
            String name = playlistName;
            int songId = song.id;
            if(app.core.Utils.isBlank(name)) {
                throw new Exception("Name cannot be empty");
            }
            PostValues postValues = new PostValues();
            // Each put call gives the value before the field name, and here the name is sent
            // untrimmed.
            postValues.put(name, "playlist_name");
            postValues.put(songId, "song_id");
            String url = catalog.baseUrl + "services/createPlaylist.php?token={token}";
            url = catalog.withToken(url);
            new ErrorCheckingHandler().post(url, postValues);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onError(Exception ex) {
        this.errorCallback.onResult(ex.getMessage());
    }

    @Override
    public final void onFinished() {
        this.callback.run();
    }

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final MainActivity host;
    public final String playlistName;
    public final PlaylistSong song;
    public final SimpleTask callback;
    public final androidx.activity.TaskCallback errorCallback;
}
