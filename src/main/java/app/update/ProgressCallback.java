package app.update;

import app.core.AppGlobals;
import app.concurrent.MainThreadExecutor;

/**
 * Jedná sa o utilitnú triedu, ktorá sa využíva v procese sťahovania novšej verzie APK inštalačného balíka.
 * Zobrazuje priebeh sťahovania inštalačného balíka. A zároveň implementuje 'callback' metódu, ktorá dovoľuje
 * prerušiť proces sťahovania balíka, v prípade, keď si to užívateľ želá.
 */
public final class ProgressCallback extends androidx.activity.TaskCallback {

    /**
     * Metóda umožňuje sledovať priebeh sťahovania inštalačného balíka aplikácie. Ak nastala
     * žiadosť zo strany užívateľa, aby bolo sťahovanie prerušené (keď stlačil tlačidlo [Cancel]), funkcia
     * vráti hodnotu 'true', ktorá spôsobí prerušenie sťahovania inštalačného balíka.
     */
    @Override
    public final boolean onProgress(int downloaded, int total) {
        // Called for each download report. The cancel flag is returned on every call, even when
        // the display update is skipped.
        final UpdateScreen updateScreen = screen;
        final int downloadTotal = total;
        final int downloadedBytes = downloaded;
        // aktualizácia informácií o stave sťahovania APK inštalačného balíka
        long nCurrentTime = System.currentTimeMillis();
        // At most one display update is posted per 100 ms. For example, reports at 0, 40 and 120
        // ms post updates only at 0 and 120.
        if (nCurrentTime - updateScreen.lastUpdateTime >= 100) {
            updateScreen.lastUpdateTime = nCurrentTime;
            // Views may only be touched on the main thread, so the update is posted there instead
            // of being applied on the download thread.
            ProgressUpdater updater = new ProgressUpdater(updateScreen, downloadTotal, downloadedBytes);
            ((MainThreadExecutor) AppGlobals.mainThread.executor).handler.postDelayed(updater, 0L);
        }
        // nastavíme informáciu o tom, či bol proces sťahovania prerušený užívateľom
        return screen.cancelled;
    }

    public ProgressCallback(UpdateScreen updateScreen) {
        super(6);
        screen = updateScreen;
    }

    public final UpdateScreen screen;
}
