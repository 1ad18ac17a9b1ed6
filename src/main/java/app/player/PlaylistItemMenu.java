/*
 * Reacts to a playlist chosen from the list by finding its label, then shows a second list of
 * rename and delete actions for that playlist, titled with the label.
 */
package app.player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.blur.ImageCache;
import app.core.SimpleTask;
import app.dialog.DialogListener;
import app.dialog.MenuItem;

public final class PlaylistItemMenu extends DialogListener {

    public PlaylistItemMenu(MainActivity host, List playlists, SimpleTask callback) {
        this.host = host;
        this.playlists = playlists;
        this.callback = callback;
    }

    @Override
    public final void onItemSelected(String playlistId) {
        String playlistName = "";
        // The list holds MenuItem entries, and the first whose id matches gives the label; with no
        // match the name stays empty, so the action list and the prompts show an empty title.
        Iterator iter = this.playlists.iterator();
        while (iter.hasNext()) {
            MenuItem item = (MenuItem)iter.next();
            if (item.id.equals(playlistId)) {
                playlistName = item.label;
                break;
            }
        }

        ArrayList items = new ArrayList();
        items.add(new MenuItem("rename", "Rename playlist", null));
        items.add(new MenuItem("delete", "Delete playlist", null));
        PlaylistActionHandler actionHandler = new PlaylistActionHandler(host, playlistId, playlistName, callback);
        ImageCache.showList(host, items, playlistName, actionHandler);
    }

    public final MainActivity host;
    public final List playlists;
    public final SimpleTask callback;
}
