package app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.player.MainActivity;
import app.player.SessionInfo;
import app.player2.UpdateInstallerPanel;
import app.blur.ImageCache;

/**
 * Downloads the update package to apks/trax.apk under the files directory and then opens the
 * system installer for it. UpdateCheckTask deletes this same file before each check.
 */
public final class ApkInstallTask extends androidx.activity.TaskCallback {

    /**
     * Táto metóda vykoná stiahnutie inštalačného balíka aplikácie (APK). Dovoľuje sledovať
     * priebeh sťahovania a umožňuje prerušiť tento proces v prípade, keď si to užívateľ želá.
     */
    @Override
    public final Object doInBackground() throws IOException {
        // parametre sledovania procesu sťahovania inštalačného balíka
        final UpdateScreen updateScreen = screen;
        // The progress callback receives download reports and stops the download by returning true
        // once Cancel was pressed.
        final androidx.activity.TaskCallback callback = progressCallback;
        // načítame hodnotu parametra 'baseUrl' zo session aplikácie
        SessionInfo session = ((MainActivity) ((UpdateInstallerPanel) updateScreen).activity).session;
        // napevno nastavíme adresár, do ktorého sa stiahne inštalačný balík
        File folder = new File(session.app.getFilesDir(), "apks");
        // napevno nastavíme názov, pod ktorým sa stiahne inštalačný balík
        File filePath = new File(folder, "trax.apk");
        // vytvoríme adresár pre inštalačné APK balíky, ak ešte neexistuje
        filePath.getParentFile().mkdirs();
        // vygenerujeme URL, z ktorého sa bude sťahovať inštalačný balík
        String url = "services/getPackage.php?devel={devel}&package={package}";
        // For example, with validSignature false and package "a.b", the URL becomes baseUrl +
        // "services/getPackage.php?devel=false&package=a.b".
        url = url.replace("{devel}", session.validSignature ? "true" : "false");
        url = url.replace("{package}", session.app.getPackageName());
        url = session.baseUrl + url;
        // vytvoríme mapu parametrov POST
        Map<String, String> values = new HashMap<String, String>();
        // synchrónne stiahneme inštalačný balík aplikácie
        ImageCache.downloadFile(url, values, filePath, callback);
        // vrátime získanú informáciu (vrátime hodnotu meno súboru, pod ktorým sa uložil)
        return filePath;
    }

    /**
     * Metóda sa vykoná vo chvíli, keď sa úspešne stiahne inštalačný balík aplikácie (alebo ak sa prerušila
     * jeho aktualizácia). Táto metóda vykoná inštaláciu APK inštalačného balíka.
     */
    @Override
    public final void onPostExecute(Object result) {
        // dostaneme pôvodný objekt 'File' s údajmi o balíku
        File filePath = (File) result;
        // ak proces inštalácie nebol prerušený užívateľom, inštalujeme inštalačný balík aplikácie
        UpdateScreen updateScreen = screen;
        // The file path is returned even after a cancel, so this flag decides whether to install.
        // The activity finishes in both cases.
        if (!updateScreen.cancelled) {
            // zobrazíme systémový dialóg pre inštaláciu nového APK balíka
            Context context = screen.activity;
            // This authority must match a FileProvider declared under exactly this name, or the
            // URI cannot be built.
            String authority = screen.activity.getPackageName() + ".fileprovider";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getPathStrategy(context, authority).getUriForFile(filePath);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkUri);
                // Without this read grant the installer cannot open the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }
        // ukončíme aktivitu
        screen.activity.finish();
    }

    public ApkInstallTask(UpdateScreen updateScreen, ProgressCallback callback) {
        super(4);
        screen = updateScreen;
        progressCallback = callback;
    }

    public final UpdateScreen screen;

    public final androidx.activity.TaskCallback progressCallback;
}
