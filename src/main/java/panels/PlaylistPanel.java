package panels;

import android.view.View;
import android.widget.TextView;

import app.player.MainActivity;
import app.player2.PlaylistScreen;
import lorrevel.trax.android.R;
import lorrevel.trax.android.views.PlayButton;

/**
 * The playlist screen with its favourite button, which adds the shown playlist or artist to the
 * favourites or removes it.
 */
public final class PlaylistPanel extends PlaylistScreen {
    public final TextView favoriteButton;
    public final PlayButton playButton;

    public PlaylistPanel(MainActivity activity) {
        super(activity);
        this.playButton = (PlayButton) findView(R.id.imgNowPlayingIconPlaylist);
        // Both views come from the activity's layout, so it must be set before this panel is made.
        this.favoriteButton = (TextView) findView(R.id.btnPlaylistFavorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentPlaylist is read at click time, so the button acts on the playlist shown
                // at that moment.
                togglePlaylistFavorite(currentPlaylist);
            }
        });
    }

    /**
     * Prepares the panel for the newly selected playlist.
     */
    public final void reset() {
        // A new playlist starts scrolled to the top.
        songList.setSelection(0);
        // The button's text follows the new playlist's favourite state.
        refreshPlaylistFavoriteButton();
    }
}
