/*
 * Listener for the no-playlists notice: dismissing it returns to the main menu, and pressing OK
 * does nothing more.
 */
package app.player;

import app.dialog.DialogListener;

public final class PlaylistRefreshAction extends DialogListener {

    public PlaylistRefreshAction(MainActivity host) {
        this.host = host;
    }

    @Override
    public final void onDismiss() {
        this.host.showMainMenu();
    }

    @Override
    public final void onPositive() {}

    public final MainActivity host;
}
