/*
 * Carries download progress from a worker thread to a ProgressBar and makes the bar visible with
 * the first update that gets through.
 */
package app.player;

import android.view.View;
import android.widget.ProgressBar;

import app.core.AppGlobals;
import app.concurrent.MainThreadExecutor;

public final class ProgressUpdater extends androidx.activity.TaskCallback {

    public ProgressUpdater(ProgressBar progressBar) {
        super(6);
        this.progressBar = progressBar;
    }

    // Posts progress to the UI thread, at most once every 32 ms.
    @Override
    public final boolean onProgress(final int progress, final int max) {
        long now = System.currentTimeMillis();
        final long last = this.lastUpdateMillis;
        // lastUpdateMillis starts at 0, so the first call always posts; calls at 1000, 1020 and
        // 1040 ms post only at 1000 and 1040, because 20 is under 32.
        if(now - last >= 32L) {
            this.lastUpdateMillis = now;
            // Each Runnable captures its own progress and max values, so queued updates apply in
            // order, each with its own numbers.
            Runnable update = new Runnable() {
                @Override
                public final void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(max);
                    progressBar.setProgress(progress);
                }
            };
            ((MainThreadExecutor) AppGlobals.mainThread.executor).handler.postDelayed(update, 0L);
            return false;
        } else {
            return false;
        }
    }

    public final ProgressBar progressBar;
    public long lastUpdateMillis = 0L;
}
