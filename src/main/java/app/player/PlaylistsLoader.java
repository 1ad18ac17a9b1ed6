/*
 * Fetches playlists from the catalog's getPlaylistsForSong service on a background thread and
 * parses them with a PlaylistsParser built for the same song. The resulting list is then handed to
 * callback once the task completes.
 */
package app.player;

import app.catalog.CatalogClient;
import app.catalog.PlaylistsParser;
import app.model.PlaylistSong;

import java.io.IOException;
import java.util.List;

public final class PlaylistsLoader extends androidx.activity.TaskCallback {

    public PlaylistsLoader(MainActivity host, PlaylistSong song, androidx.activity.TaskCallback callback) {
        super(4);
        this.host = host;
        this.song = song;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground() throws IOException {
        CatalogClient catalog = host.session;
        PlaylistsParser parser = new PlaylistsParser(song);
        // Without a song the id sent is 0, and with one it is the song's id, so a song with id 42
        // puts 42 in place of {id}; withToken runs first, and {id} is replaced afterwards.
        String playlistId = String.valueOf(song == null ? 0 : song.id);
        String playlistsUrl = catalog.withToken(catalog.baseUrl + "services/getPlaylistsForSong.php?id={id}&token={token}")
                .replace("{id}", playlistId);
        return parser.fetch(playlistsUrl);
    }

    @Override
    public final void onPostExecute(Object playlists) {
        callback.onResult((List) playlists);
    }

    public final MainActivity host;
    public final PlaylistSong song;
    public final androidx.activity.TaskCallback callback;

}
