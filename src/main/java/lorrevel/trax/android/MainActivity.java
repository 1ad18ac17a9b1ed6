package lorrevel.trax.android;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

import app.model.ModSong;
import app.model.PlaylistSong;
import app.player.MenuAdapter;
import app.player.PlaybackController;
import app.player.PlaybackReporter;
import app.player2.SongScreen;
import app.player2.UpdateInstallerPanel;
import app.player2.UpdateInstallerPresenter;
import app.ui.MainScreen;
import panels.PlaylistPanel;

/**
 * The launcher activity: creates the screens, the update panel, the account picker and the
 * playback controller.
 */
public final class MainActivity extends app.player.MainActivity {

    @Override
    public final void setupViews() {
        // 128 dp in pixels: at density 2.0 the icon size is 256.
        MenuAdapter.playlistIconSize = (int) (128 * getResources().getDisplayMetrics().density);
        this.browseScreen = new MainScreen(this);
        this.playlistScreen = new PlaylistPanel(this);
        this.songScreen = new SongScreen(this);
        this.updateInstaller = new UpdateInstallerPanel(this);
        this.accountPicker = new UpdateInstallerPresenter(this);
        // With several accounts on the device the user picks one from a list.
        this.accountPicker.multipleAccounts = true;
        new PlaybackController(new PlaybackReporter(this));
    }

    /**
     * Left empty: this activity does no work on refresh.
     */
    @Override
    public final void refreshData() {
    }

    /**
     * Left empty: this activity does no work on refresh.
     */
    @Override
    public final void refreshPlayer() {
    }

    /**
     * Logs in again with the chosen account; called off the main thread.
     */
    @Override
    public final void onAccountChanged() throws IOException {
        this.session.login();
    }

    /**
     * Opens the module's page in the module archive; other songs have none.
     */
    @Override
    public final void openSongPage(PlaylistSong song) {
        if (!(song instanceof ModSong)) return;
        // The same four characters are dropped as in SongDownloader, so the page and the download
        // use one module id.
        String moduleId = ((ModSong) song).profileId.substring(4);
        // The module id is the whole query string, with no key: id 12345 gives "module.php?12345".
        String url = System.getProperty("trax.archiveUrl", "https://api.modarchive.org/") + "module.php?" + moduleId;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
