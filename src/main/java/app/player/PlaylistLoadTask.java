/*
 * Fetches a playlist's songs in the background. On completion it fills the playlist panel with the
 * title, background image and song list, then switches to section 2.
 */
package app.player;

import android.widget.TextView;

import androidx.activity.TaskCallback;

import app.catalog.SongListParser;
import app.player2.PlaylistBackgroundCallback;

import panels.PlaylistPanel;

import app.model.Playlist;
import app.model.PlaylistSong;

import java.io.IOException;
import java.util.List;

import lorrevel.trax.android.R;

public final class PlaylistLoadTask extends TaskCallback {

    public final Playlist playlist;
    public final MainActivity host;

    public PlaylistLoadTask(MainActivity host, Playlist playlist) {
        super(4);
        this.host = host;
        this.playlist = playlist;
    }

    @Override
    public final Object doInBackground() throws IOException {
        SessionInfo session = host.session;
        Playlist currentPlaylist = playlist;
        TaskCallback parser = new SongListParser(session);
        int id = currentPlaylist.id;
        String type = currentPlaylist.type;
        // The {id} and {type} placeholders are filled after withToken returns, and the type string
        // is inserted as is.
        return parser.fetch(session.withToken(session.baseUrl + "services/getPlaylist.php?id={id}&type={type}&token={token}")
                .replace("{id}", String.valueOf(id)).replace("{type}", type));
    }

    @Override
    public final void onPostExecute(Object result) {
        Playlist currentPlaylist;
        // The result is the list returned by the parser's fetch in doInBackground.
        List<PlaylistSong> songs = (List) result;
        PlaylistPanel playlistScreen = host.playlistScreen;
        currentPlaylist = playlist;
        playlistScreen.currentPlaylist = currentPlaylist;
        playlistScreen.reset();
        ((TextView) playlistScreen.findView(R.id.txtPlaylistPanelTitle)).setText(currentPlaylist.name);
        // The background image loads asynchronously and may arrive after the songs are shown.
        playlistScreen.backgroundLoader.loadImage(currentPlaylist.imageUrl, new PlaylistBackgroundCallback(playlistScreen));
        host.playlistScreen.showSongs(songs);
        //Abrir ecrã de playlist
        host.selectSection(2);
    }
}
