package lorrevel.trax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.audio.AudioBuffer;
import app.audio.DecoderThread;
import app.model.PlaylistSong;
import app.player.AudioOutput;
import app.player.PlaybackController;

public class PlaybackTest extends AppTestBase {

    /**
     * A buffer of all zero samples counts as silent, and any nonzero sample counts as audible.
     */
    static boolean audible() {
        for (short sample : AudioOutput.audioBuffer) {
            if (sample != 0) return true;
        }
        return false;
    }

    static PlaybackController player() {
        return PlaybackController.instance;
    }

    /**
     * Clicks a song of the shown playlist and waits until its file plays.
     */
    void playSong(int position) {
        clickItem((ListView) view(R.id.lstPlaylistSongs), position);
        PlaylistSong song = MainActivity.currentSong;
        // The song is captured first, and the wait holds until its file exists, the controller's
        // filePath names that file and the state is 3.
        waitFor(() -> song.file != null && song.file.getPath().equals(player().filePath) && player().state == 3);
        // Zeroing the buffer first means audible() passes only once samples are written after the
        // song started.
        Arrays.fill(AudioOutput.audioBuffer, (short) 0);
        waitFor(PlaybackTest::audible);
    }

    int playIcon() {
        // The drawable's source resource id is compared with R.drawable ids to tell which icon
        // shows.
        return shadowOf(((ImageView) view(R.id.btnPlayPause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsAModAndASapFromAPlaylist() {
        launch();
        openPlaylist(0);
        playSong(0);
        assertTrue(shown(R.id.panel_song));
        assertEquals("Space trip", text(R.id.txtSongTitle));
        assertEquals("mod", player().format);
        // Any elapsed time from 00:01 to 00:09 shows the clock has moved past zero.
        waitFor(() -> text(R.id.txtElapsedTime).matches("00:0[1-9]"));
        view(R.id.btnPlayPause).performClick();

        activity.onBackPressed();
        openPlaylist(1);
        playSong(0);
        assertEquals("Atari dreams", text(R.id.txtSongTitle));
        assertEquals("vgm", player().format);
        waitFor(() -> service.duration == 4000);
    }

    @Test
    public void aDownloadCutShortIsNotKeptAndTheNextPlayFetchesTheWholeSong() {
        launch();
        openPlaylist(0);
        server.cutAfter = 1000;
        try {
            clickItem((ListView) view(R.id.lstPlaylistSongs), 0);
            // The test waits until a downloads.php request is recorded, then lets background tasks
            // finish before checking the file.
            waitFor(() -> List.copyOf(server.requests).stream().anyMatch(request -> request.contains("downloads.php")));
            waitForTasks();
            // A null file means the partial download was not kept.
            assertNull(MainActivity.currentSong.file);
        } finally {
            server.cutAfter = 0;
        }
        playSong(0);
        // The second play must store the whole stub file, so the file lengths match.
        assertEquals(new File("stubs/catalog/songs/tune1.mod").length(), MainActivity.currentSong.file.length());
    }

    @Test
    public void aDecoderWithBuffersBelow240FramesKeepsFillingThem() throws Exception {
        DecoderThread decoder = new DecoderThread(4000);
        // The decoder runs without the app, and the listener fills each requested byte array with
        // ones.
        decoder.listener = bytes -> Arrays.fill(bytes, (byte) 1);
        decoder.start();
        try {
            // The fourth buffer must fill while the thread stays alive.
            waitFor(() -> decoder.buffers[3].state == AudioBuffer.BUFFER_FULL);
            assertTrue(decoder.isAlive());
        } finally {
            // Clearing running and joining ends the thread so it cannot outlive the test.
            decoder.running = false;
            decoder.join();
        }
    }

    @Test
    public void playPauseSwitchesTheIconAndPausesTheEngine() {
        launch();
        openPlaylist(0);
        playSong(0);
        waitFor(() -> playIcon() == R.drawable.ic_pause);

        view(R.id.btnPlayPause).performClick();
        waitFor(() -> playIcon() == R.drawable.ic_play);
        assertEquals(2, player().state);
        assertTrue(player().decoderThread.paused);
        int position = player().activePlayer.position;
        // A condition that already holds idles the main looper once; the unchanged position shows
        // that the engine does not advance while paused.
        AppTestBase.waitFor(() -> true);
        assertEquals(position, player().activePlayer.position);

        view(R.id.btnPlayPause).performClick();
        waitFor(() -> playIcon() == R.drawable.ic_pause);
        assertEquals(3, player().state);
    }

    @Test
    public void nextAndPreviousWrapAroundAndAreHiddenForASingleSong() {
        launch();
        openPlaylist(0);
        // Song 3 is the last of the four, so next wraps to the first song and previous wraps back
        // to it.
        playSong(3);
        PlaylistSong last = MainActivity.currentSong;
        view(R.id.btnNext).performClick();
        assertSame(activity.playlistSongs.get(0), MainActivity.currentSong);
        view(R.id.btnPrev).performClick();
        assertSame(last, MainActivity.currentSong);

        clickItem(activity.browseScreen.menuList, 4);
        activity.selectSection(1);
        activity.browseScreen.searchBox.setText("space");
        view(R.id.btnSearch).performClick();
        ListView results = activity.browseScreen.resultsList;
        waitFor(() -> results.getAdapter() != null);
        clickItem(results, 0);
        // A song played from a search result is on its own, so the next and previous buttons are
        // hidden.
        assertFalse(shown(R.id.btnNext));
        assertFalse(shown(R.id.btnPrev));
    }

    @Test
    public void aSongThatEndsStartsTheNextAndTheWaveBarGetsItsSamples() {
        launch();
        openPlaylist(1);
        playSong(0);
        // The first song of playlist 1 is left to end, and playback must move on to the second row
        // and reach state 3.
        waitFor(() -> MainActivity.currentSong == activity.playlistSongs.get(1) && player().state == 3);
        // The wave view must hold the same array object as AudioOutput.audioBuffer, and that array
        // must carry sound.
        waitFor(() -> activity.songScreen.waveView.wave == AudioOutput.audioBuffer && audible());
    }

    @Test
    public void aModShowsOneWaveAChannelAndATapMutesItWhileASapKeepsTheWaveBar() {
        launch();
        openPlaylist(0);
        playSong(0);
        view(R.id.btnSongView).performClick();
        assertTrue(shown(R.id.song_waves_panel));
        // The mod gets one channel view for each of its four channels.
        waitFor(() -> activity.songScreen.waveContainer.channelViews.length == 4);
        activity.songScreen.waveContainer.channelViews[1].performClick();
        // Each tap toggles the mute flag of channel 1.
        assertTrue(player().modPlayer.channelMuted[1]);
        activity.songScreen.waveContainer.channelViews[1].performClick();
        assertFalse(player().modPlayer.channelMuted[1]);

        activity.onBackPressed();
        activity.onBackPressed();
        openPlaylist(1);
        playSong(0);
        // The song from playlist 1 shows the wave bar, and the per-channel waves panel stays
        // hidden.
        assertFalse(shown(R.id.song_waves_panel));
        assertTrue(shown(R.id.song_wave_bar_panel));
    }

    @Test
    public void leavingTheActivityStopsPlayback() {
        launch();
        openPlaylist(0);
        playSong(0);
        controller.pause().stop().destroy();
        // Clearing controller keeps finish from destroying the activity a second time.
        controller = null;
        waitFor(() -> player().state == 1);
        assertNotNull(player());
        // The controller instance survives the activity, but its playback thread is gone.
        assertEquals(null, player().playbackThread);
    }
}
