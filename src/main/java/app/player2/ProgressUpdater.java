/*
 * Runnable that shows one playback position on the song screen. It sets the progress bar in whole
 * seconds and fills the elapsed and remaining labels. Position and duration are fixed at
 * construction, so each update needs a new instance.
 */
package app.player2;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.Utils;
import lorrevel.trax.android.R;

public final class ProgressUpdater implements Runnable {
    public final SongScreen player;
    public final int positionMillis;
    public final int durationMillis;

    public ProgressUpdater(SongScreen player, int positionMillis, int durationMillis) {
        this.player = player;
        this.positionMillis = positionMillis;
        this.durationMillis = durationMillis;
    }

    @Override
    public void run() {
        ProgressBar pb = (ProgressBar) player.findView(R.id.barSongProgress);
        // Milliseconds are truncated to seconds: 61999 ms gives 61, shown as 01:01.
        int currentTime = positionMillis / 1000;
        int duration = durationMillis / 1000;
        // Clamped at zero, so a position past the duration shows 00:00 remaining instead of a
        // negative time.
        int remainingTime = (duration - currentTime < 0) ? 0 : duration - currentTime;

        // ProgressBar clamps progress to its max, so the max is set first. Otherwise a position
        // beyond the old max would be cut off.
        pb.setMax(duration);
        pb.setProgress(currentTime);

        String elapsed = Utils.formatDuration(currentTime);
        String remaining = Utils.formatDuration(remainingTime);

        TextView txtElapsedTime = (TextView) player.findView(R.id.txtElapsedTime);
        TextView txtRemainingTime = (TextView) player.findView(R.id.txtRemainingTime);

        txtElapsedTime.setText(elapsed);
        txtRemainingTime.setText(remaining);
    }
}
