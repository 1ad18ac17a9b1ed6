/*
 * Loads all playlists and shows them for picking, passing no song. It hands a fresh copy of itself
 * on as callback, so each rename or delete ends by reloading the list.
 */
package app.player;

import app.core.SimpleTask;

public final class PlaylistPickerAction extends SimpleTask {

    public PlaylistPickerAction(MainActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        PlaylistPickerAction task = new PlaylistPickerAction(host);
        PlaylistsCallback callback = new PlaylistsCallback(host, task);
        new PlaylistsLoader(host, null, callback).execute();
    }

    public final MainActivity host;
}
