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
        final int downloadProgress = progress;
        final int downloadedBytes = downloaded;
        if (downloadProgress == 0) {
            updateScreen.progressBar.setProgress(0);
            updateScreen.progressBar.setMax(0);
            updateScreen.progressText.setText("");
        } else {
            // zobrazenie priebehu sťahovania
            updateScreen.progressBar.setProgress(downloadedBytes);
            updateScreen.progressBar.setMax(downloadProgress);
            // objem stiahnutého obsahu
            String size1 = Utils.formatSize(downloadedBytes);
            String size2 = Utils.formatSize(downloadProgress);
            // zobrazíme informáciu o stave sťahovania
            String formatString = "%s / %s";
            String text = String.format(formatString, size1, size2);
            updateScreen.progressText.setText(text);
        }
    }

    public ProgressUpdater(UpdateScreen updateScreen, int progress, int downloaded) {
        screen = updateScreen;
        this.progress = progress;
        this.downloaded = downloaded;
    }

    public final UpdateScreen screen;

    public final int progress;

    public final int downloaded;
}
