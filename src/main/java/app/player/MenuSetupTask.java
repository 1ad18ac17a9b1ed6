package app.player;

import android.widget.ListView;

import app.core.BackgroundTask;

import app.ui.ListClickHandler;
import app.ui.MainScreen;

import app.dialog.MenuItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Logs in off the main thread, then builds the main menu and opens its first category.
 */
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
        // The section is selected before the menu exists, so the menu list is only filled in after
        // it is already shown.
        this.player.selectSection(1);

        //Construir menu
        MainScreen browseScreen = player.browseScreen;
        // The key strings are what openCategory receives; the titles are only for display.
        ArrayList list = new ArrayList<>();
        // titles come from string resources
        list.add(new MenuItem("featured_playlists", browseScreen.getString(2131558430), null));
        list.add(new MenuItem("featured_artists", browseScreen.getString(2131558431), null));
        list.add(new MenuItem("playlists", browseScreen.getString(2131558432), null));
        list.add(new MenuItem("artists", browseScreen.getString(2131558429), null));
        list.add(new MenuItem("search", browseScreen.getString(2131558433), null));
        list.add(new MenuItem("settings", browseScreen.getString(2131558434), null));
        (browseScreen.menuList = (ListView) browseScreen.findView(2131230870)).setAdapter(new MenuAdapter(browseScreen.activity, list, 1));
        browseScreen.menuList.setOnItemClickListener(new ListClickHandler(browseScreen));

        // open the first category
        MainScreen screen = player.browseScreen;
        // Assumes the list built above is non-empty; item 0 is the featured playlists entry.
        screen.menuList.setSelection(0);
        MenuItem item = (MenuItem) screen.menuList.getAdapter().getItem(0);
        screen.activity.showSection(item.id);
    }
}
