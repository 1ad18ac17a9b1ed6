/*
 * Tests back navigation through dialogs and panels, and the song screen's web button. playFrom
 * opens a playlist and clicks a song, then waits until the song panel shows it. The back tests
 * check the order of panels and that only the final back finishes the activity. The web test reads
 * the next started activity from the Robolectric shadow: it expects a view intent for a mod and
 * nothing when the button is dimmed.
 */
package lorrevel.trax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class NavigationTest extends AppTestBase {

    void playFrom(int playlist, int song) {
        openPlaylist(playlist);
        clickItem((ListView) view(R.id.lstPlaylistSongs), song);
        waitFor(() -> shown(R.id.panel_song) && activity.songScreen.song != null);
    }

    @Test
    public void backClosesADialogThenGoesFromPlayerToPlaylistToBrowseThenLeaves() {
        launch();
        playFrom(0, 0);
        // The main menu opens a list dialog, so the first back closes it and leaves the song panel
        // showing.
        activity.showMainMenu();
        activity.onBackPressed();
        assertFalse(shown(R.id.modal_dialog_list));
        assertTrue(shown(R.id.panel_song));
        activity.onBackPressed();
        assertTrue(shown(R.id.panel_playlist));
        activity.onBackPressed();
        assertTrue(shown(R.id.panel_browse));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromASearchResultGoesToBrowse() {
        launch();
        // Menu entry 4 opens the search panel.
        clickItem(activity.browseScreen.menuList, 4);
        activity.browseScreen.searchBox.setText("space");
        view(R.id.btnSearch).performClick();
        ListView results = activity.browseScreen.resultsList;
        waitFor(() -> results.getAdapter() != null);
        clickItem(results, 0);
        assertTrue(shown(R.id.panel_song));
        activity.onBackPressed();
        assertTrue(shown(R.id.panel_browse));
        // Back from the song returns to browse with the search panel, not the grid, still showing.
        assertTrue(shown(R.id.browseSearchPanel));
    }

    @Test
    public void theWebButtonOpensAModsPageAndIsDimmedForASap() {
        launch();
        playFrom(0, 0);
        // Full alpha marks the button as active, and the test waits for it because the value is
        // set after the song loads.
        waitFor(() -> view(R.id.btnSongWeb).getAlpha() == 1f);
        view(R.id.btnSongWeb).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.archiveUrl() + "module.php?40001", page.getData().toString());

        // Two backs go from the song panel to the playlist panel and then to browse before the
        // second playlist is opened.
        activity.onBackPressed();
        activity.onBackPressed();
        playFrom(1, 0);
        // An alpha of 0.2 marks the button as dimmed; a click then starts no activity.
        waitFor(() -> view(R.id.btnSongWeb).getAlpha() == 0.2f);
        view(R.id.btnSongWeb).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
