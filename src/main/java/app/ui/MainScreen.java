package app.ui;

import android.widget.ListView;

import app.player.MainActivity;
import app.player2.BrowseScreen;
import lorrevel.trax.android.R;
import lorrevel.trax.android.views.PlayButton;

/**
 * The browse screen with the main menu; menuList is filled once the session has logged in.
 */
public final class MainScreen extends BrowseScreen {
    /**
     * Not set by the constructor; stays null until the menu is filled.
     */
    public ListView menuList;
    public final PlayButton playButton;

    public MainScreen(MainActivity activity) {
        super(activity);
        // Looked up in the activity's layout, so that layout must be set before this screen is
        // made.
        this.playButton = (PlayButton) findView(R.id.imgNowPlayingIcon);
    }
}
