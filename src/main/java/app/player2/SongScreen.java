/*
 * Song player screen with transport buttons, favorite and add-to-playlist actions for the current
 * song, and a wave display. The display is either one bar drawn from AudioOutput.audioBuffer or
 * one wave per channel of the active player. Button lambdas read the song field at click time, so
 * they act on whichever song was set last. setViewMode picks the visible wave panel and stores the
 * effective mode in songViewMode, which the 48 ms animation loop reads on every tick. Actions that
 * need an account check the session token first and pass a retry task to requireLogin.
 */
package app.player2;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.ImageView;

import java.util.Set;

import androidx.fragment.app.EnumValues;
import app.catalog.CatalogClient;
import app.core.SimpleTask;
import app.core.Utils;
import app.image.ImageLoader;
import app.model.ModSong;
import app.model.PlaylistSong;
import app.player.AudioOutput;
import app.player.FavoriteToggleTask;
import app.player.MainActivity;
import player.OnChannelMutedListener;
import app.player.PlaybackController;
import app.player.PlaylistsLoader;
import ui.Screen;
import waves.WaveChannel;
import lorrevel.trax.android.R;
import lorrevel.trax.android.views.PlayButton;
import lorrevel.trax.android.views.WaveBarsView;
import lorrevel.trax.android.views.WaveContainer;

public final class SongScreen extends Screen<MainActivity> {

    public ImageLoader imageLoader;
    /**
     * Effective display mode after setViewMode's fallback: 1 is the single wave bar, 2 the
     * per-channel waves.
     */
    public int songViewMode = 1;
    /**
     * The mode last requested of setViewMode, kept even when the effective mode falls back to 1.
     */
    public int songMode = 1;
    public PlaylistSong song;
    public String newPlaylistName = "";
    public final WaveBarsView waveView;
    public final WaveContainer waveContainer;
    public long lastUpdate = 0;
    public final PlayButton playButton;

    public SongScreen(MainActivity mainActivity) {
        super(mainActivity);
        this.imageLoader = new ImageLoader(mainActivity);

        waveView = (WaveBarsView) findView(R.id.wave_view);
        waveContainer = (WaveContainer) findView(R.id.waves_view);
        playButton = (PlayButton) findView(R.id.btnPlayPause);

        findView(R.id.btnNext).setOnClickListener(v -> mainActivity.nextSong());
        findView(R.id.btnPrev).setOnClickListener(v -> mainActivity.previousSong());
        findView(R.id.btnPlayPause).setOnClickListener(v -> {

            MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(mainActivity);
            MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
            // playbackState 2 pauses and 3 plays; any other state leaves the transport controls
            // untouched.
            if (mainActivity.playbackState == 2) {
                controls.pause();
            } else if (mainActivity.playbackState == 3) {
                controls.play();
            }
        });
        findView(R.id.btnSongWeb).setOnClickListener(v -> mainActivity.openSongPage(song));
        findView(R.id.btnFavorite).setOnClickListener(v -> toggleFavorite(this, song));
        findView(R.id.btnSongView).setOnClickListener(v -> {
            // Cycles through the EnumValues.values(2) view modes, wrapping to the first; setViewMode may still
            // fall back to mode 1.
            int mode = EnumValues.ordinal(songViewMode) + 1;
            if (mode >= EnumValues.values(2).length) mode = 0;
            setViewMode(EnumValues.values(2)[mode]);
        });
        waveContainer.setOnChannelMutedListener(new OnChannelMutedListener() {
        });
        findView(R.id.btnAddToPlaylist).setOnClickListener(v -> addToPlaylist(this, song));
        // song is still null here, so the view button starts dimmed and only mode 1 can take
        // effect.
        setViewMode(songViewMode);
    }

    /**
     * Toggles a song's favorite status under the Song category. Without a token, it hands
     * requireLogin a PlayTask built from the screen and song, then returns. Otherwise it starts
     * FavoriteToggleTask with code 1 when the id is absent from the Song set and 2 when it is
     * present, and with a NextSongTask as the completion task.
     */
    public static void toggleFavorite(final SongScreen screen, final PlaylistSong song) {

        CatalogClient.Category category = CatalogClient.Category.Song;
        if (Utils.isBlank(screen.activity.session.token)) {
            SimpleTask retry = new PlayTask(screen, song);
            screen.activity.requireLogin(screen.getString(R.string.login_required), retry);
            return;
        }

        SimpleTask refreshTask = new NextSongTask(screen);

        if (!((Set) screen.activity.session.favorites.get(category)).contains(song.id)) {
            // The task and the membership check both use the song argument, the one pressed for.
            new FavoriteToggleTask(screen.activity, category, song.id, 1, refreshTask).execute();
        } else {
            new FavoriteToggleTask(screen.activity, category, song.id, 2, refreshTask).execute();
        }
    }

    public static void addToPlaylist(SongScreen screen, final PlaylistSong song) {
        // One StopTask serves as both the login retry and the retry passed to
        // PlaylistChooserCallback.
        StopTask retry = new StopTask(screen, song);

        if (Utils.isBlank(screen.activity.session.token)) {
            screen.activity.requireLogin(screen.getString(R.string.login_required), retry);
            return;
        }

        // PlaylistsLoader receives the song and a chooser callback built from the same screen,
        // song and retry.
        new PlaylistsLoader(screen.activity, song, new PlaylistChooserCallback(screen, song, retry)).execute();
    }

    public final void showSongPanel() {
        // Returns early only when the screen is already showing and hasResumed is false. Otherwise
        // the panel is made visible, the wave loop starts and focus goes to play/pause.
        if (isShowing() && !this.activity.hasResumed) return;
        View p = getPanel();
        if (p != null) p.setVisibility(View.VISIBLE);
        startWaveAnimation();
        findView(R.id.btnPlayPause).requestFocus();
    }

    /**
     * Unlike the other screens' loops, this one has no now-playing panel check. It runs while the
     * screen shows and the activity is resumed, and it keeps reposting in a mode other than 1 or
     * 2, drawing nothing then.
     */
    public final void startWaveAnimation() {
        if (!isShowing()) return;
        if (!this.activity.isResumed) return;
        getPanel().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (songViewMode == 1) {
                    waveView.setWave(AudioOutput.audioBuffer);
                    waveView.postInvalidate();
                } else if (songViewMode == 2) {
                    PlaybackController controller = PlaybackController.instance;
                    // No controller means zero channels, so the container is set to none and the
                    // loop below does nothing.
                    int channels = controller == null ? 0 : controller.activePlayer.getChannelCount();
                    waveContainer.setChannels(channels);
                    for (int k = 0; k < channels; k++) {
                        PlaybackController current = PlaybackController.instance;
                        // The instance is read again for each channel; if it becomes null partway
                        // through, the remaining channels get a null wave.
                        int[] wave = current == null ? null : current.activePlayer.getWaveform(k);
                        WaveChannel[] channelViews = waveContainer.channelViews;
                        // Channels beyond the container's view count are skipped, so a view array
                        // shorter than the channel count is never indexed past its end.
                        if (k < channelViews.length) {
                            channelViews[k].setWave(wave);
                        }
                    }

                }
                startWaveAnimation();
            }
        }, 48L);
    }

    @Override
    public final View getPanel() {
        return findView(R.id.panel_song);
    }

    public final void updateFavoriteButton() {

        // Requires song to be set. The icon shows the on state when the song id is in the Song
        // favorites set.
        boolean on = ((Set) activity.session.favorites.get(CatalogClient.Category.Song)).contains(song.id);
        ((ImageView) findView(R.id.btnFavorite)).setImageResource(on ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
    }

    public final void setViewMode(int viewMode) {
        songMode = viewMode;

        boolean isMod = false;
        // A null song counts as not a ModSong.
        if (song != null) {
            isMod = song instanceof ModSong;
        }
        // Per-channel waves need a module song; otherwise fall back to the single wave bar
        if (!isMod) {
            if (viewMode == 2) {
                viewMode = 1;
            }
        }

        ImageView btnSongView = (ImageView) findView(R.id.btnSongView);
        // The view button is fully opaque only for a ModSong and dimmed to 0.2 otherwise, since
        // mode 2 cannot take effect for other songs.
        btnSongView.setAlpha(isMod ? 1.0f : 0.2f);

        this.songViewMode = viewMode;

        // Any mode other than 1 or 2 hides both wave panels. For example, a non-module song asked
        // for mode 2 ends with songMode 2, songViewMode 1 and the wave bar panel shown.
        boolean waveMode = viewMode == 1;
        boolean wavesMode = viewMode == 2;

        findView(R.id.song_waves_panel).setVisibility(wavesMode ? View.VISIBLE : View.GONE);
        findView(R.id.song_wave_bar_panel).setVisibility(waveMode ? View.VISIBLE : View.GONE);
    }


}
