/*
 * Playlist screen that lists a playlist's songs in the order chosen by sortMode. It lets the user
 * play one song or all of them, change the sort, and add the playlist to or remove it from
 * favorites. showSongs is the one path that sorts the list, stores it in songs and rebuilds the
 * adapter. The click handlers then hand that sorted songs list to MainActivity, so playback
 * follows the displayed order. Favorite changes go through FavoriteToggleTask with a completion
 * task that refreshes the button, and a now-playing wave loop reposts itself every 48 ms while the
 * screen shows.
 */
package app.player2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import androidx.fragment.app.EnumValues;
import app.catalog.CatalogClient;
import app.catalog.SortComparator;
import app.core.SimpleTask;
import app.core.Utils;
import app.image.ImageLoader;
import app.model.Playlist;
import app.model.PlaylistSong;
import panels.PlaylistPanel;
import app.player.AudioOutput;
import app.player.FavoriteToggleTask;
import app.player.MainActivity;
import app.player.PlaylistSongAdapter;
import ui.Screen;
import lorrevel.trax.android.R;
import lorrevel.trax.android.views.WaveBarsView;

public abstract class PlaylistScreen extends Screen<MainActivity> {

    public final ImageLoader iconLoader;
    /**
     * Set by showSongs to the list it has just sorted in place.
     */
    public List<PlaylistSong> songs;
    /**
     * Copied into each new adapter by showSongs; later changes reach the adapter only on the next
     * showSongs call.
     */
    public PlaylistSong currentSong;
    public final ListView songList;
    public final View playAllButton;
    public final WaveBarsView waveView;
    public final View nowPlayingPanel;
    public final ImageLoader backgroundLoader;
    public SimpleTask clickTask;
    public PlaylistSongAdapter playlistAdapter;
    public Playlist currentPlaylist;
    /**
     * Starts at 1. In showSongs, 6 means random order and 2 to 6 add a summary label.
     */
    public int sortMode = 1;

    public PlaylistScreen(MainActivity mainActivity) {
        super(mainActivity);
        iconLoader = new ImageLoader(mainActivity);
        backgroundLoader = new ImageLoader(mainActivity);

        songList = (ListView) findView(R.id.lstPlaylistSongs);
        songList.setOnItemClickListener((parent, v, pos, id) -> {
            PlaylistSong song = (PlaylistSong) parent.getItemAtPosition(pos);
            // The displayed, sorted list becomes the active playlist, so playback order follows
            // the on-screen order.
            activity.setPlaylist(1, songs);
            MainActivity.currentSong = song;
            activity.selectSection(3);
            activity.loadCurrentSong();
        });

        playAllButton = findView(R.id.btnPlayAll);
        playAllButton.setOnClickListener(view -> {
            mainActivity.setPlaylist(1, songs);
            // Checks the activity's playlistSongs after setPlaylist. An empty playlist starts
            // nothing and leaves the section unchanged; otherwise the first entry plays.
            if (!mainActivity.playlistSongs.isEmpty()) {
                final PlaylistSong song = mainActivity.playlistSongs.get(0);
                MainActivity.currentSong = song;
                mainActivity.selectSection(3);
                mainActivity.loadCurrentSong();
            }
        });

        findView(R.id.btnChangeSort).setOnClickListener(view -> {
            // Steps to the next sort mode through EnumValues and wraps to the first entry past the end of
            // EnumValues.values(6).
            sortMode = EnumValues.ordinal(sortMode) + 1;
            if (sortMode >= EnumValues.values(6).length) sortMode = 0;
            sortMode = EnumValues.values(6)[sortMode];
            // The new mode is stored first, then showSongs re-sorts the same songs list in place
            // with it.
            activity.storePreferences();
            showSongs(songs);
        });

        waveView = (WaveBarsView) findView(R.id.waveNowPlayingPlaylist);
        nowPlayingPanel = findView(R.id.nowPlayingPanelPlaylist);
        nowPlayingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTask.run();
            }
        });



    }


    public final void focusPanel() {
        // Focus moves to Play All only when isShowing() is false, so re-showing a visible panel
        // keeps the current focus.
        if (!isShowing()) {
            playAllButton.requestFocus();
        }
        View p = getPanel();
        if (p != null) p.setVisibility(View.VISIBLE);
        startWaveAnimation();
    }

    /**
     * Same self-reposting 48 ms loop as the browse screen. Each tick draws
     * AudioOutput.audioBuffer, and the loop stops once any guard fails.
     */
    public final void startWaveAnimation() {
        if (!isShowing()) return;
        if (nowPlayingPanel.getVisibility() != View.VISIBLE) return;
        if (!this.activity.isResumed) return;
        getPanel().postDelayed(new Runnable() {
            @Override
            public void run() {
                waveView.setWave(AudioOutput.audioBuffer);
                waveView.postInvalidate();
                startWaveAnimation();
            }
        }, 48L);
    }

    @Override
    public final View getPanel() {
        return findView(R.id.panel_playlist);
    }

    public final void showSongs(List<PlaylistSong> songs) {
        // Random mode gives each song a fresh rank in 0..999999 before sorting, so every call made
        // in mode 6 reshuffles.
        if (sortMode == 6) {
            for (PlaylistSong song : songs) {
                song.sortRank = (int) (Math.random() * 1000000);
            }
        }
        // Sorts the caller's list in place; that same list object is then kept in songs and given
        // to the adapter.
        Collections.sort(songs, new SortComparator(sortMode));
        this.songs = songs;
        playlistAdapter = new PlaylistSongAdapter(songs, sortMode);
        playlistAdapter.currentSong = currentSong;
        songList.setAdapter(playlistAdapter);

        TextView txtPlaylistSummary = (TextView) findView(R.id.txtPlaylistSummary);

        String sortModeText = "";

        // The summary shows only for two or more songs. For example, 12 songs in mode 2 read "12
        // SONGS" plus a separator dot and "SORTED BY NAME". Mode 1, or any mode not matched below,
        // leaves just "12 SONGS ".
        if (songs.size() > 1) {

            switch (sortMode) {
                case 2:
                    sortModeText = " \u2027  SORTED BY NAME";
                    break;
                case 4:
                    sortModeText = " \u2027  BEST RATED FIRST";
                    break;
                case 5:
                    sortModeText = " \u2027  MOST DOWNLOADED FIRST";
                    break;
                case 3:
                    sortModeText = " \u2027  MOST LIKED FIRST";
                    break;
                case 6:
                    sortModeText = " \u2027  RANDOM";
                    break;
            }

            txtPlaylistSummary.setText(songs.size() + " SONGS " + sortModeText);
        } else {
            txtPlaylistSummary.setText("");
        }
    }

    /**
     * Without a session token, the toggle is wrapped in a retry that calls this method again with
     * the same item, and the retry is handed to requireLogin. The token check runs again when the
     * retry runs.
     */
    public final void togglePlaylistFavorite(Playlist item) {
        if (Utils.isBlank(activity.session.token)) {
            SimpleTask retry = new SimpleTask() {
                @Override
                public final void run() {
                    togglePlaylistFavorite(item);
                }
            };
            activity.requireLogin(getString(R.string.login_required), retry);
            return;
        }
        SimpleTask refreshTask = new SimpleTask() {
            @Override
            public final void run() {
                refreshPlaylistFavoriteButton();
            }
        };

        // Artist playlists are tracked under the Artist favorites category and every other type
        // under Playlist. Code 1 is sent when the id is not in that set and 2 when it is, along
        // with refreshTask, which calls refreshPlaylistFavoriteButton.
        CatalogClient.Category category = item.type.equals("artist") ?
                CatalogClient.Category.Artist : CatalogClient.Category.Playlist;
        if (!((Set) activity.session.favorites.get(category)).contains(item.id)) {
            category = item.type.equals("artist") ?
                    CatalogClient.Category.Artist : CatalogClient.Category.Playlist;
            new FavoriteToggleTask(activity, category, item.id, 1, refreshTask).execute();
        } else {
            category = item.type.equals("artist") ?
                    CatalogClient.Category.Artist : CatalogClient.Category.Playlist;
            new FavoriteToggleTask(activity, category, item.id, 2, refreshTask).execute();
        }
    }

    public final void refreshPlaylistFavoriteButton() {
        String type = currentPlaylist.type;
        // Playlists of type favorite or user get no favorite button. Other types show a label that
        // matches the playlist's membership in the favorites set.
        boolean show = !(type.equals("favorite") || type.equals("user"));

        CatalogClient.Category category = currentPlaylist.type.equals("artist") ?
                CatalogClient.Category.Artist : CatalogClient.Category.Playlist;
        boolean favorite = ((Set) activity.session.favorites.get(category)).contains(currentPlaylist.id);

        // The cast requires this screen to be a PlaylistPanel, which holds favoriteButton;
        // currentPlaylist must also be set.
        PlaylistPanel panel = (PlaylistPanel) this;
        if (!show) {
            panel.favoriteButton.setVisibility(View.GONE);
        } else {
            panel.favoriteButton.setText(favorite ? "Remove from favorites" : "Add to favorites");
            panel.favoriteButton.setVisibility(View.VISIBLE);
        }
    }
}
