package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import fts.android.R;

import java.io.File;
import java.io.IOException;

import app.player.MainActivity;
import app.player.SessionInfo;
import app.player2.UpdateInstallerPanel;
import app.blur.ImageCache;
import app.core.ErrorInfo;
import app.core.SimpleTask;
import app.json.JsonMap;

/**
 * Fetches the newest version code and name, compares them with the installed versionCode, and
 * either continues or offers the update. Any previously downloaded package is deleted first.
 */
public final class UpdateCheckTask extends androidx.activity.TaskCallback {

    /**
     * Táto metóda vykoná stiahnutie informácií o najnovšej dostupnej verzii inštalačného
     * balíka aplikácie, ktoré vráti serverová služba.
     */
    @Override
    public final Object doInBackground() throws IOException {
        // načítame hodnotu parametra 'baseUrl' zo session aplikácie
        SessionInfo session = ((MainActivity) ((UpdateInstallerPanel) screen).activity).session;
        // napevno nastavíme adresár, do ktorého sa stiahne inštalačný balík
        File folder = new File(session.app.getFilesDir(), "apks");
        // napevno nastavíme názov, pod ktorým sa stiahne inštalačný balík
        File filePath = new File(folder, "trax.apk");
        // odstránime pôvodný inštalačný balík (ak existuje)
        filePath.delete();
        // vygenerujeme URL, z ktorého sa bude sťahovať informácia o inštalačnom balíku
        String url = "services/getSystemInfo.php?devel={devel}&package={package}";
        // For example, with validSignature true and package "a.b", the URL becomes baseUrl +
        // "services/getSystemInfo.php?devel=true&package=a.b".
        url = url.replace("{devel}", session.validSignature ? "true" : "false");
        url = url.replace("{package}", session.app.getPackageName());
        url = session.baseUrl + url;
        // synchrónne stiahneme túto informáciu vo formáte JSON
        byte[] data = ImageCache.downloadBytes(url);
        // The bytes are decoded with the platform default charset and trimmed, so surrounding
        // whitespace does not reach the JSON parser.
        String jsonText = (new String(data)).trim();
        // vytvoríme objekt 'JsonResponse' zo stiahnutých dát a spracujeme ich
        JsonMap response = new JsonMap(jsonText);
        // A server-reported error is rethrown as an undeclared checked Exception carrying the
        // server's message, so no result is returned.
        if (response.has("error")) {
            throw sneakyThrow(new Exception(response.getString("error")));
        }
        // vytvoríme objekt 'ErrorInfo' a vložíme do neho údaje o najnovšej verzii inštalačného balíka
        ErrorInfo responseInfo = new ErrorInfo();
        // ErrorInfo only carries the data here. errorCode holds the server version code and
        // errorMessage the version name shown to the user.
        responseInfo.errorCode = response.getInt("version");
        responseInfo.errorMessage = response.getString("versionName");
        // vrátime túto položku
        return responseInfo;
    }

    /**
     * Táto metóda sa vykoná v situácii, keď sa úspešne stiahne informácia o aktuálnej verzii inštalačného
     * balíka aplikácie. Okamžite skontroluje, či je potrebné aktualizovať aplikáciu.
     */
    @Override
    public final void onPostExecute(Object result) {
        // dostaneme pôvodný objekt 'ErrorInfo' s údajmi o verzií inštalačného balíka
        ErrorInfo responseInfo = (ErrorInfo) result;
        // načítame pôvodný verejný kód inštalačného balíka
        Context context = screen.activity;
        // If the package lookup fails, oldVersion stays 0, so any positive server version counts
        // as newer.
        int oldVersion = 0;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            oldVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // An equal or higher installed version counts as current. For example, installed 42 with
        // server 42 runs the callback, while server 43 shows the offer.
        if (oldVersion >= responseInfo.errorCode) {
            // aplikácia je aktuálna, nemusíme nič prevádzať
            callback.run();
        } else {
            // aplikácia nie je aktuálna, je potrebné stiahnuť nový balík a nainštalovať
            String template = screen.getString(R.string.update_available_info);
            // The version name fills the placeholder in update_available_info.
            String message = String.format(template, responseInfo.errorMessage);
            // Accepting starts the download and declining finishes the activity. On this path the
            // callback is not run.
            ImageCache.showDialog(screen.activity, message, screen.getString(R.string.update_installer_ok), null,
                    new UpdateDownloadTask(screen, responseInfo));
        }
    }

    public final SimpleTask callback;

    public final UpdateScreen screen;

    public UpdateCheckTask(UpdateInstallerPanel panel, SimpleTask callback) {
        super(4);
        this.screen = panel;
        this.callback = callback;
    }

    // vyhodí výnimku bez jej deklarácie v hlavičke metódy
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter lets a checked exception escape undeclared. The method
        // never returns, and the return type only allows writing "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
