/*
 * Receives the existing playlists as menu items and appends a "new" entry. It then shows them in a
 * chooser dialog whose pick goes to PlaylistSelectionListener with the same screen, song and
 * follow-up action.
 */
package app.player2;

import androidx.activity.TaskCallback;

import java.util.List;

import app.blur.ImageCache;
import app.core.SimpleTask;
import app.dialog.MenuItem;
import app.model.PlaylistSong;

public final class PlaylistChooserCallback extends TaskCallback {
    public final SongScreen player;
    public final PlaylistSong song;
    public final SimpleTask playlistAction;

    public PlaylistChooserCallback(SongScreen player, PlaylistSong song, StopTask playlistAction) {
        super(5);
        this.player = player;
        this.song = song;
        this.playlistAction = playlistAction;
    }

    @Override
    public void onResult(Object o) {
        List<MenuItem> menu = (List<MenuItem>) o;
        // "new" is the id PlaylistSelectionListener checks to open the name prompt. The list is
        // changed in place, so it must be mutable.
        menu.add(new MenuItem("new", "Create new playlist...", null));
        ImageCache.showList(player.activity, menu, "Save this song on playlist", new PlaylistSelectionListener(player, song, playlistAction));
    }
}
