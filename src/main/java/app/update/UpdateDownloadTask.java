/*
 * Listener for the update-available dialog. Accepting shows the download view with the version
 * name, resets the progress display, binds the cancel button, clears the cancelled flag and starts
 * ApkInstallTask with a ProgressCallback. Declining finishes the activity.
 */
package app.update;

import android.view.View;

import fts.android.R;

import app.core.AppGlobals;
import app.core.ErrorInfo;
import app.concurrent.MainThreadExecutor;
import app.dialog.DialogListener;

public final class UpdateDownloadTask extends DialogListener {

    @Override
    public final void onPositive() {
        final UpdateScreen updateScreen = screen;
        final ErrorInfo oInfo = info;
        // vytvoríme objekt, ktorý bude sledovať priebeh sťahovania
        final ProgressCallback callback = new ProgressCallback(updateScreen);
        // inicializácia obrazovky aktualizácie aplikácie
        String template = updateScreen.getString(R.string.update_download_info);
        // errorMessage holds the server's versionName, placed there by UpdateCheckTask, not an
        // error text.
        String message = String.format(template, oInfo.errorMessage);
        updateScreen.infoView.setText(message);
        // nastavenie počiatočnej informácie o priebehu sťahovania
        long nCurrentTime = System.currentTimeMillis();
        // This uses the same 100 ms throttle as ProgressCallback, so the reset is skipped if a
        // progress update was posted less than 100 ms ago.
        if (nCurrentTime - updateScreen.lastUpdateTime >= 100) {
            updateScreen.lastUpdateTime = nCurrentTime;
            // A total of 0 makes ProgressUpdater clear the bar and the text.
            ProgressUpdater updater = new ProgressUpdater(updateScreen, 0, 0);
            ((MainThreadExecutor) AppGlobals.mainThread.executor).handler.postDelayed(updater, 0L);
        }
        // naviažeme udalosť, ktorá sa vykoná pri stlačení tlačidla [Cancel]
        updateScreen.cancelButton.setOnClickListener(new CancelClickListener(updateScreen));
        updateScreen.cancelButton.requestFocus();
        // proces sťahovania práve prebieha
        updateScreen.cancelled = false;
        // The view from createView is made visible; a null return would throw NullPointerException
        // here.
        updateScreen.createView().setVisibility(View.VISIBLE);
        // vykonáme asynchrónne sťahovanie inštalačného balíka
        new ApkInstallTask(updateScreen, callback).execute();
    }

    @Override
    public final void onNegative() {
        screen.activity.finish();
    }

    public UpdateDownloadTask(UpdateScreen updateScreen, ErrorInfo info) {
        screen = updateScreen;
        this.info = info;
    }

    public final UpdateScreen screen;

    public final ErrorInfo info;
}
