/*
 * Logs the session in on a background thread. On completion it switches to section 1, fills the
 * browse screen's menu list with six category rows, wires item clicks and opens the first
 * category. The category opened is whichever MenuItem sits at position 0, here the featured
 * playlists.
 */
package app.player;

import android.widget.ListView;

import app.core.BackgroundTask;

import app.ui.ListClickHandler;
import app.ui.MainScreen;

import app.dialog.MenuItem;

import java.io.IOException;
import java.util.ArrayList;

import lorrevel.trax.android.R;

public final class MenuSetupTask extends BackgroundTask {
    public final MainActivity player;

    public MenuSetupTask(MainActivity mainActivity) {
        super();
        this.player = mainActivity;
    }

    @Override
    public final void runInBackground() throws IOException {
        this.player.session.login();
    }

    @Override
    public final void onFinished() {
        this.player.selectSection(1);

        //Construir menu
        MainScreen browseScreen = player.browseScreen;
        // The key strings are what showSection receives; the titles are only for display.
        ArrayList list = new ArrayList<>();
        // titles come from string resources
        list.add(new MenuItem("featured_playlists", browseScreen.getString(R.string.cat_featured), null));
        list.add(new MenuItem("featured_artists", browseScreen.getString(R.string.cat_featured_artists), null));
        list.add(new MenuItem("playlists", browseScreen.getString(R.string.cat_library), null));
        list.add(new MenuItem("artists", browseScreen.getString(R.string.cat_artists), null));
        list.add(new MenuItem("search", browseScreen.getString(R.string.cat_search), null));
        list.add(new MenuItem("settings", browseScreen.getString(R.string.cat_settings), null));
        (browseScreen.menuList = (ListView) browseScreen.findView(R.id.menuList)).setAdapter(new MenuAdapter(browseScreen.activity, list, 1));
        browseScreen.menuList.setOnItemClickListener(new ListClickHandler(browseScreen));

        // open the first category
        MainScreen screen = player.browseScreen;
        screen.menuList.setSelection(0);
        // Read back from the adapter so the section opened always matches the row selected above.
        MenuItem item = (MenuItem) screen.menuList.getAdapter().getItem(0);
        screen.activity.showSection(item.id);
    }
}
