/*
 * Posts a playlist id to the catalog's delete service in the background, then runs callback once
 * the task finishes.
 */
package app.player;

import app.catalog.CatalogClient;
import app.core.BackgroundTask;
import app.core.SimpleTask;
import app.form.PostValues;
import app.request.ErrorCheckingHandler;

import java.io.IOException;

public final class DeletePlaylistTask extends BackgroundTask {

    public DeletePlaylistTask(MainActivity host, String playlistId, SimpleTask callback) {
        this.host = host;
        this.playlistId = playlistId;
        this.callback = callback;
    }

    @Override
    public final void runInBackground() throws IOException {
        CatalogClient catalog = host.session;
        PostValues postValues = new PostValues();
        // Unlike the create and rename tasks, nothing is checked before posting, and no onError
        // override passes failures on to a callback.
        postValues.put(playlistId, "playlist_id");
        String url = catalog.baseUrl + "services/deletePlaylist.php?token={token}";
        url = catalog.withToken(url);
        new ErrorCheckingHandler().post(url, postValues);
    }

    @Override
    public final void onFinished() {
        callback.run();
    }

    public final MainActivity host;
    public final String playlistId;
    public final SimpleTask callback;
}
