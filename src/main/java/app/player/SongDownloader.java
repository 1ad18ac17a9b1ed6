/*
 * Fetches the file for a song and then starts its playback. runInBackground picks the download URL
 * and cache path by song type, downloads only when the file is not cached yet, reports progress
 * through the given callback, and sets song.file. onFinished hides the progress bar, builds the
 * title, subtitle and other extras, and loads the cover image with a MediaPlaybackCallback that
 * starts playback.
 */
package app.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import app.blur.ImageCache;
import app.catalog.CatalogClient;
import app.core.BackgroundTask;
import app.model.ModSong;
import app.model.PlaylistSong;
import app.model.VgmSong;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class SongDownloader extends BackgroundTask {

    public final MainActivity host;
    public final PlaylistSong song;
    public final androidx.activity.TaskCallback callback;
    public final ProgressBar progressBar;

    public SongDownloader(MainActivity host, PlaylistSong song, ProgressUpdater callback, ProgressBar progressBar) {
        this.host = host;
        this.song = song;
        this.callback = callback;
        this.progressBar = progressBar;
    }

    @Override
    public final void runInBackground() throws IOException {
        CatalogClient catalog = host.session;
        File cache = host.getCacheDir();
        androidx.activity.TaskCallback downloadProgressCallback = this.callback;
        String moduleId;
        File dstFile;
        String formattedUrl;

        if(song instanceof ModSong) {
            ModSong modSong = (ModSong)song;
            // The module id is profileId from its fifth character on, and the archive base URL can
            // be overridden with the trax.archiveUrl system property.
            moduleId = modSong.profileId.substring(4);
            dstFile = catalog.getSongFile(cache, song.id, modSong.format);
            formattedUrl = (System.getProperty("trax.archiveUrl", "https://api.modarchive.org/") + "downloads.php?moduleid={id}").replace("{id}", moduleId);
        } else if(song instanceof VgmSong) {
            VgmSong vgmSong = (VgmSong)song;
            moduleId = String.valueOf(vgmSong.id);
            dstFile = catalog.getSongFile(cache, song.id, vgmSong.format);
            // The replace is applied to the service path before it is appended to baseUrl, so id 7
            // gives baseUrl + "services/getSong.php?id=7".
            formattedUrl = catalog.baseUrl + "services/getSong.php?id={id}".replace("{id}", moduleId);
        } else {
            // Only ModSong and VgmSong are handled; any other subtype ends the task with this
            // exception before anything is downloaded.
            throw new RuntimeException("Invalid song type " + song.getClass().getName());
        }

        // A cached file is reused without checking it, so a partial download left on disk would be
        // played as is; downloads therefore land there only once whole.
        if(!dstFile.exists()) {
            dstFile.getParentFile().mkdirs();
            ImageCache.downloadFile(formattedUrl, null, dstFile,
                    downloadProgressCallback);
        }
        // song.file must be set here, because MediaPlaybackCallback builds the media id from it.
        song.file = dstFile;
    }

    @Override
    public final void onFinished() {
        progressBar.setVisibility(View.GONE);

        String title = song.title;
        List list = song.artists;
        String artists = list != null ? MainActivity.joinArtists(list) : "Unknown Artist";
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("subtitle", artists);
        // The skip buttons are enabled only when the current playlist holds more than one song.
        bundle.putBoolean("canSkipNextPrev", host.playlistSongs.size() > 1);
        bundle.putLong("duration", -1L);
        host.imageLoader.loadImage(song.imageUrl, new MediaPlaybackCallback(host, bundle, song));
    }

}
