package lorrevel.trax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.model.Playlist;
import app.model.PlaylistSong;
import lorrevel.trax.android.views.LetterPagerView;

public class BrowseTest extends AppTestBase {

    GridView grid() {
        return activity.browseScreen.gridView;
    }

    void openCategory(int position) {
        clickItem(activity.browseScreen.menuList, position);
        // A condition that already holds makes waitFor idle the main looper once and return, so
        // work posted by the click runs before the test reads the screen; it does not wait for
        // background tasks.
        waitFor(() -> true);
    }

    List<String> gridNames() {
        List<String> names = new ArrayList<>();
        // Every grid row is cast to Playlist, so a grid holding any other item type would throw
        // ClassCastException here.
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            names.add(((Playlist) grid().getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void featuredAndArtistCategoriesFillTheGridAndTheLetterPagerJumps() {
        launch();
        // The featured playlists are what the grid holds straight after launch, and the letter
        // pager stays hidden for them.
        assertEquals(List.of("Chiptune Classics", "Atari Evenings", "Mixed Bag"), gridNames());
        assertFalse(shown(R.id.playlistsLetterPager));

        openCategory(1);
        // Category 1 fills the grid in the background, so the test waits for a known name before
        // reading the first row's type.
        waitFor(() -> gridNames().contains("Blip Tracker"));
        assertEquals("bestof", ((Playlist) grid().getAdapter().getItem(0)).type);

        openCategory(3);
        // The test waits for all eight artists to arrive before checking the pager, which this
        // category shows.
        waitFor(() -> gridNames().size() == 8);
        assertEquals("8-Bit Fox", gridNames().get(0));
        assertTrue(shown(R.id.playlistsLetterPager));
        LetterPagerView pager = activity.browseScreen.letterPager;
        // y is the middle of the band for 'M' when the pager's height is split evenly among
        // LETTERS; for a 520 pixel pager with 26 letters and 'M' at index 12, y = 12.5 * 520 / 26
        // = 250.
        float y = (LetterPagerView.LETTERS.indexOf('M') + 0.5f) * pager.getHeight() / LetterPagerView.LETTERS.length();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x = 5 is sent, with no move or up event, and that is enough to
        // move the grid's selection.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle();
        // "Moon Rider" is the sixth artist: the pager selects the first of its row of three
        assertEquals(3, grid().getSelectedItemPosition());
    }

    @Test
    public void playlistsWithoutALoginAskForOne() {
        launch();
        openCategory(2);
        // Without a login, category 2 opens the actions dialog with the login_required message,
        // and the grid keeps the featured playlists.
        assertTrue(shown(R.id.modal_dialog_actions));
        assertEquals(activity.getString(R.string.login_required), text(R.id.txtDialogMessage));
        assertEquals(List.of("Chiptune Classics", "Atari Evenings", "Mixed Bag"), gridNames());
    }

    @Test
    public void searchShowsItsPanelAndSettingsOpensTheSettingsMenu() {
        launch();
        // Category 4 swaps the grid panel for the search panel, while category 5 leaves the panels
        // alone and opens a two-row list dialog titled Settings.
        openCategory(4);
        assertTrue(shown(R.id.browseSearchPanel));
        assertFalse(shown(R.id.browseGridPanel));

        openCategory(5);
        assertTrue(shown(R.id.modal_dialog_list));
        assertEquals("Settings", text(R.id.txtDialogListTitle));
        assertEquals(2, ((ListView) view(R.id.lstDialogItems)).getAdapter().getCount());
    }

    @Test
    public void openingAPlaylistShowsItsTitleSongsAndSummary() {
        launch();
        openPlaylist(0);
        assertFalse(shown(R.id.panel_browse));
        assertEquals("Chiptune Classics", text(R.id.txtPlaylistPanelTitle));
        // "Intro" appears twice, so the sort checks below compare whole lists, duplicates
        // included.
        assertEquals(List.of("Space trip", "Intro", "Intro", "Chip tune"), songTitles());
        // In the default mode the sort part after the trailing space is empty, as the last entry
        // of summaries below also shows.
        assertEquals("4 SONGS ", text(R.id.txtPlaylistSummary));
    }

    List<String> songTitles() {
        List<String> titles = new ArrayList<>();
        for (PlaylistSong song : activity.playlistScreen.songs) titles.add(song.title);
        return titles;
    }

    @Test
    public void theSortButtonCyclesThroughTheSixModesAndTheModeIsKept() {
        launch();
        openPlaylist(0);
        // summaries[i] is the suffix for sort mode i + 2; the last entry belongs to the wrap back
        // to mode 1 and is empty.
        String[] summaries = {" \u2027  SORTED BY NAME", " \u2027  MOST LIKED FIRST", " \u2027  BEST RATED FIRST",
                " \u2027  MOST DOWNLOADED FIRST", " \u2027  RANDOM", ""};
        List<List<String>> orders = new ArrayList<>();
        // Six clicks starting from mode 1: passes 2 to 6 expect sortMode to equal the loop value,
        // and pass 7 expects the wrap back to 1, so the cycle has six modes.
        for (int mode = 2; mode <= 7; mode++) {
            view(R.id.btnChangeSort).performClick();
            assertEquals(mode == 7 ? 1 : mode, activity.playlistScreen.sortMode);
            assertEquals("4 SONGS " + summaries[mode - 2], text(R.id.txtPlaylistSummary));
            orders.add(songTitles());
        }
        // orders.get(4) is the random mode and is not checked; orders.get(5) is back to the order
        // the playlist opened with.
        assertEquals(List.of("Chip tune", "Intro", "Intro", "Space trip"), orders.get(0));
        assertEquals(List.of("Intro", "Space trip", "Chip tune", "Intro"), orders.get(1));
        assertEquals(List.of("Chip tune", "Space trip", "Intro", "Intro"), orders.get(2));
        assertEquals(List.of("Intro", "Space trip", "Intro", "Chip tune"), orders.get(3));
        assertEquals(List.of("Space trip", "Intro", "Intro", "Chip tune"), orders.get(5));

        // Two more clicks from mode 1 give mode 3, and relaunching the activity shows the mode
        // outlives it.
        view(R.id.btnChangeSort).performClick();
        view(R.id.btnChangeSort).performClick();
        assertEquals(3, activity.playlistScreen.sortMode);
        // launch overwrites controller, so finish later tears down only the second activity.
        controller.pause().stop().destroy();
        launch();
        assertEquals(3, activity.playlistScreen.sortMode);
    }

    @Test
    public void searchShowsMatchesOrTheNoMatchesNoteAndAnEmptyQuerySendsNothing() {
        launch();
        openCategory(4);
        EditText box = activity.browseScreen.searchBox;
        // "intro" matches two songs, and each row's text joins the song title with a name in
        // parentheses.
        box.setText("intro");
        view(R.id.btnSearch).performClick();
        ListView results = activity.browseScreen.resultsList;
        waitFor(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Intro (Blip Tracker)", ((TextView) results.getAdapter().getView(0, null, results)
                .findViewById(R.id.txtPlaylistSongName)).getText().toString());
        assertFalse(shown(R.id.txtSearchNoMatches));

        box.setText("nothing like this");
        view(R.id.btnSearch).performClick();
        waitFor(() -> results.getAdapter() != null);
        assertEquals(0, results.getAdapter().getCount());
        assertTrue(shown(R.id.txtSearchNoMatches));

        int requests = server.requests.size();
        box.setText("  ");
        view(R.id.btnSearch).performClick();
        waitFor(() -> true);
        assertEquals(requests, server.requests.size());
        assertFalse(shown(R.id.txtSearchNoMatches));
    }
}
