/*
 * On confirmation, clears the session's user name and token and saves the preferences. It then
 * selects the first item of the browse screen's menu and shows that item's section.
 */
package app.player;

import app.dialog.DialogListener;
import app.dialog.MenuItem;
import app.ui.MainScreen;

public final class SelectFirstPlaylistAction extends DialogListener {

    public SelectFirstPlaylistAction(MainActivity host) {
        this.host = host;
    }

    // Clears the session credentials and returns to the first menu entry.
    @Override
    public final void onPositive() {
        host.session.userName = null;
        host.session.token = null;
        host.storePreferences();
        MainScreen screen = host.browseScreen;
        screen.menuList.setSelection(0);
        // getItem(0) needs the menu adapter to hold at least one entry.
        MenuItem item = (MenuItem)screen.menuList.getAdapter().getItem(0);
        host.showSection(item.id);
        host.showMainMenu();
    }

    public final MainActivity host;
}
