/*
 * Receives the loaded playlist list. An empty list brings up a notice whose dismissal returns to
 * the main menu; otherwise the list is shown for picking, with PlaylistItemMenu handling the
 * choice.
 */
package app.player;

import app.core.SimpleTask;
import app.blur.ImageCache;

import java.util.List;

public final class PlaylistsCallback extends androidx.activity.TaskCallback {
    public PlaylistsCallback(MainActivity host, PlaylistPickerAction callback) {
        super(5);
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object playlistObj) {
        // The result is expected to be a List of MenuItem, since PlaylistItemMenu casts each entry
        // to that type.
        List playlists = (List)playlistObj;
        if(playlists.isEmpty()) {
            PlaylistRefreshAction task = new PlaylistRefreshAction(host);
            ImageCache.showDialog(host, "There are no playlists created", "OK", null, task);
        } else {
            PlaylistItemMenu actionMenu = new PlaylistItemMenu(host, playlists, callback);
            ImageCache.showList(host, playlists, "Select playlist", actionMenu);
        }
    }

    public final MainActivity host;
    public final SimpleTask callback;
}
