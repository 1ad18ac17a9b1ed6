/*
 * Adds a song to an existing playlist by posting the playlist id and the song's id to the
 * catalog's saveSongOnPlaylist service in the background. It then runs callback when the task
 * finishes.
 */
package app.player;

import app.catalog.CatalogClient;
import app.core.SimpleTask;
import app.core.BackgroundTask;
import app.form.PostValues;
import app.request.ErrorCheckingHandler;
import app.model.PlaylistSong;

import java.io.IOException;

public final class SaveSongToPlaylistTask extends BackgroundTask {

    public SaveSongToPlaylistTask(MainActivity host, PlaylistSong song, int playlistId, SimpleTask callback) {
        this.host = host;
        this.song = song;
        this.playlistId = playlistId;
        this.callback = callback;
    }

    @Override
    public final void runInBackground() throws IOException {
        CatalogClient catalog  = host.session;
        int songId = song.id;
        PostValues postValues = new PostValues();
        // Here the playlist id is an int, unlike the String ids the rename and delete tasks send;
        // both go out as the playlist_id field.
        postValues.put(playlistId, "playlist_id");
        postValues.put(songId, "song_id");
        String postUrl = catalog.baseUrl + "services/saveSongOnPlaylist.php?token={token}";
        postUrl = catalog.withToken(postUrl);
        new ErrorCheckingHandler().post(postUrl, postValues);
    }


    @Override
    public final void onFinished() {
        callback.run();
    }

    public final MainActivity host;
    public final PlaylistSong song;
    public final int playlistId;
    public final SimpleTask callback;
}
