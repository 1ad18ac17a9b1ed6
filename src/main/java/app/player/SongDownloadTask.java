/*
 * Starts a SongDownloader for one song and reports progress on the song screen's download bar:
 * songViewMode 1 uses the plain bar, and any other mode uses the waves bar.
 */
package app.player;

import android.widget.ProgressBar;

import app.core.SimpleTask;

import lorrevel.trax.android.R;

import app.model.PlaylistSong;

public final class SongDownloadTask extends SimpleTask {
    public final MainActivity.Owner owner;
    public final PlaylistSong song;

    public SongDownloadTask(MainActivity.Owner owner, PlaylistSong song) {
        super();
        this.owner = owner;
        this.song = song;
    }

    @Override
    public final void run() {
        // The activity is looked up when the task runs, not when it is created.
        MainActivity activity = this.owner.getActivity();
        ProgressBar barDownloadProgress = (ProgressBar) activity.songScreen.findView(activity.songScreen.songViewMode == 1 ? R.id.barDownloadProgress : R.id.barDownloadProgressWaves);
        ProgressUpdater progressListener = new ProgressUpdater(barDownloadProgress);
        new SongDownloader(activity, song, progressListener, barDownloadProgress).execute();
    }
}
