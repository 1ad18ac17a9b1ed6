/*
 * Browse screen of the player: a grid of playlists with a letter pager for jumping by initial, a
 * search box whose results list starts playback, and a now-playing panel with an animated wave.
 * The grid and the pager keep each other in step. Selecting a grid item moves the pager to the
 * item's first letter, and picking a letter scrolls the grid, through PagesProvider, to the row of
 * the first playlist that starts with it. Both playback paths hand a song list and a current song
 * to MainActivity, then switch section and load the song. The wave loop reposts itself every 48 ms
 * while its guards hold.
 */
package app.player2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import app.core.SimpleTask;
import app.core.Utils;
import app.image.ImageLoader;
import app.model.Playlist;
import app.model.PlaylistSong;
import app.player.AudioOutput;
import app.player.MainActivity;
import app.player.MenuAdapter;
import app.player.PlaylistLoadTask;
import app.player.SearchTask;
import ui.Screen;
import app.base.SignatureUtils;
import lorrevel.trax.android.R;
import lorrevel.trax.android.views.LetterPagerView;
import lorrevel.trax.android.views.WaveBarsView;

public abstract class BrowseScreen extends Screen<MainActivity> {

    public LetterPagerView letterPager;
    public ImageLoader imageLoader;
    public GridView gridView;
    public MenuAdapter adapter;
    /**
     * Search results, read when a result row is clicked and handed to MainActivity as the list to
     * play.
     */
    public List<PlaylistSong> results;
    public ListView resultsList;
    public WaveBarsView nowPlayingWave;
    public View nowPlayingPanel;
    public EditText searchBox;
    /**
     * Run by the now-playing panel's click listener.
     */
    public SimpleTask clickTask;

    public BrowseScreen(final MainActivity mainActivity) {
        super(mainActivity);

        letterPager = (LetterPagerView) findView(R.id.playlistsLetterPager);
        letterPager.setPagesProvider(new PagesProvider());

        imageLoader = new ImageLoader(mainActivity);

        gridView = (GridView) findView(R.id.playlistsGrid);
        // Clicking a playlist starts a PlaylistLoadTask for the item at that position in the
        // grid's adapter.
        gridView.setOnItemClickListener((parent, v, pos, id) -> {
            Playlist item = (Playlist) parent.getItemAtPosition(pos);
            new PlaylistLoadTask(mainActivity, item).execute();
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The pager is set to the exact first character of the selected playlist's name,
                // with no case folding.
                Playlist item = (Playlist) adapter.getItem(position);
                letterPager.setCurrentLetter(item.name.charAt(0));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                letterPager.setCurrentLetter(' ');
            }
        });
        letterPager.setOnLetterSelectedListener(new LetterPagerView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(char letter) {
                // indexForLetter returns a grid row, not an item index, so it is multiplied by the
                // column count to get that row's first item. For example, with 4 columns and the
                // first 'C' playlist at item 9, the row is 2 and the selection becomes item 8. A
                // result of -1 (no adapter, an empty grid or no match) leaves the grid untouched.
                int position = new PagesProvider().indexForLetter(letter);
                if (position >= 0) {
                    gridView.setSelection(position * gridView.getNumColumns());
                    gridView.requestFocus();
                }

            }
        });

        nowPlayingWave = (WaveBarsView) findView(R.id.waveNowPlaying);
        nowPlayingPanel = findView(R.id.nowPlayingPanel);
        nowPlayingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickTask is read at click time, so it can be assigned after construction, but
                // it must be non-null by the time the panel is clicked.
                clickTask.run();
            }
        });

        resultsList = (ListView) findView(R.id.lstSearchResults);
        resultsList.setOnItemClickListener((parent, view, pos, id) -> {
            PlaylistSong song = (PlaylistSong) parent.getItemAtPosition(pos);
            // The whole results list becomes the active playlist (passed with 2) and the clicked
            // entry becomes the current song before the switch to section 3 and the load.
            // MainActivity.currentSong is static and shared with the other screens.
            mainActivity.setPlaylist(2, results);
            MainActivity.currentSong = song;
            mainActivity.selectSection(3);
            mainActivity.loadCurrentSong();
        });
        searchBox = (EditText) findView(R.id.txtSearch);
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed by returning true. Other actions return
                // false, so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(BrowseScreen.this);
                    return true;
                }
                return false;
            }
        });
        findView(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch(BrowseScreen.this);
            }
        });
    }

    /**
     * Maps a pager letter to a grid row index for the current adapter contents, or to -1 when no
     * row applies.
     */
    public final class PagesProvider implements LetterPagerView.LetterIndexProvider {

        public final int indexForLetter(char letter) {
            if ((adapter == null) || (adapter.isEmpty())) {
                return -1;
            }
            // '#' stands for names whose first character sorts below 'A'. Only item 0 is checked,
            // so '#' matches only when the first playlist starts that way, and then returns row 0.
            if (letter == '#') {
                Playlist item = (Playlist)(adapter.getItem(0));
                if (item.name.charAt(0) < 'A') {
                    return 0;
                }
                return  -1;
            }

            // Linear scan for the first playlist whose name begins with exactly this character.
            // Its item index is divided by the column count; for example, item 9 in a 4-column
            // grid gives row 2.
            for (int k = 0; k < adapter.getCount(); k++) {
                Playlist item = (Playlist)(adapter.getItem(k));
                char c = item.name.charAt(0);
                if (c == letter) return k / gridView.getNumColumns();
            }
            return -1;
        }
    }

    /**
     * Clears the previous outcome (no-matches label hidden, results adapter removed) before
     * searching, so old results never stay beside a new query. A blank query starts no SearchTask
     * but still leaves the list empty, and the keyboard is hidden in every case.
     */
    public static void performSearch(final BrowseScreen screen) {
        screen.findView(R.id.txtSearchNoMatches).setVisibility(View.GONE);
        screen.resultsList.setAdapter(null);
        String query = screen.searchBox.getText().toString();
        if (!Utils.isBlank(query)) {
            new SearchTask(screen.activity, query).execute();
        }
        SignatureUtils.hideKeyboard(screen.activity, screen.searchBox);
    }


    /**
     * Makes the browse panel visible if it exists, then starts the wave loop.
     */
    public final void showPanel() {
        View p = getPanel();
        if (p != null) p.setVisibility(View.VISIBLE);
        startWaveAnimation();
    }

    /**
     * Each tick copies AudioOutput.audioBuffer into the wave view and schedules the next tick in
     * 48 ms, about 21 frames a second. The three guards are rechecked on every tick, so the loop
     * stops itself once the screen is not showing, the now-playing panel is not visible or the
     * activity is not resumed. After that, only a new call restarts it.
     */
    public final void startWaveAnimation() {
        if (!isShowing()) return;
        if (nowPlayingPanel.getVisibility() != View.VISIBLE) return;
        if (!this.activity.isResumed) return;
        getPanel().postDelayed(new Runnable() {
            @Override
            public void run() {
                nowPlayingWave.setWave(AudioOutput.audioBuffer);
                nowPlayingWave.postInvalidate();
                startWaveAnimation();
            }
        }, 48L);
    }

    @Override
    public final View getPanel() {
        return findView(R.id.panel_browse);
    }

}
