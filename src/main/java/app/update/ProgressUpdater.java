package app.update;

import app.core.Utils;

/**
 * Jedná sa o utilitnú triedu, ktorá sa využíva v procese sťahovania novšej verzie APK inštalačného balíka.
 * Slúži na zobrazovanie aktuálneho priebehu sťahovania inštalačného balíka. Trieda je implementovaná
 * pomocou rozhrania 'Runnable', preto sa môže vykonať v rámci hlavného vlákna aplikácie (v rámci UI vlákna).
 */
public final class ProgressUpdater implements Runnable {

    /**
     * Metóda sa vykoná v rámci hlavného vlákna (UI vlákna) aplikácie. Zobrazuje objem
     * stiahnutých dát a celkovú veľkosť inštalačného balíka.
     */
    @Override
    public final void run() {
        final UpdateScreen updateScreen = screen;
        final int downloadTotal = total;
        final int downloadedBytes = downloaded;
        // A total of 0 is the initial state posted before the download. The bar and text are
        // cleared instead of showing a size of zero.
        if (downloadTotal == 0) {
            updateScreen.progressBar.setProgress(0);
            updateScreen.progressBar.setMax(0);
            updateScreen.progressText.setText("");
        } else {
            // zobrazenie priebehu sťahovania
            updateScreen.progressBar.setProgress(downloadedBytes);
            // Values are raw byte counts held in int, so sizes above Integer.MAX_VALUE bytes do
            // not fit.
            updateScreen.progressBar.setMax(downloadTotal);
            // objem stiahnutého obsahu
            String doneSize = Utils.formatSize(downloadedBytes);
            String totalSize = Utils.formatSize(downloadTotal);
            // zobrazíme informáciu o stave sťahovania
            String formatString = "%s / %s";
            // The two formatted sizes are joined as "done / total".
            String text = String.format(formatString, doneSize, totalSize);
            updateScreen.progressText.setText(text);
        }
    }

    /**
     * Argument order is total, then downloaded. Swapping them swaps the displayed values.
     */
    public ProgressUpdater(UpdateScreen updateScreen, int total, int downloaded) {
        screen = updateScreen;
        this.total = total;
        this.downloaded = downloaded;
    }

    public final UpdateScreen screen;

    public final int total;

    public final int downloaded;
}
