/*
 * Checks under Robolectric how MainActivity handles a newer version from the test server: it
 * offers the update at launch, downloads the APK with progress and starts the installer through
 * the FileProvider, or stops on cancel or refusal. A last test checks that an uncaught exception
 * is posted to the server as a trace and then passed to the earlier default handler. noUpdate
 * restores the shared server fields after each test.
 */
package lorrevel.trax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Map;

import app.core.CrashReportSender;

public class UpdateTest extends AppTestBase {

    @After
    public void noUpdate() {
        server.version = 10;
        server.bytesPerSecond = 0;
    }

    void startWithUpdate() {
        // Version 11 is above the 10 that noUpdate restores; the served APK is 400 KB, as checked
        // below.
        server.version = 11;
        server.versionName = "1.1";
        server.bytesPerSecond = 400 * 1024;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The offer shows asynchronously, hence the wait.
        waitFor(() -> shown(R.id.modal_dialog_actions));
        assertEquals("A new version (1.1) is available and will be installed now.", text(R.id.txtDialogMessage));
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndInstalledThroughTheFileProvider() {
        startWithUpdate();
        view(R.id.btnDialogYes).performClick();
        assertTrue(shown(R.id.updateInstallerPanel));
        assertEquals("Downloading version 1.1…", text(R.id.txtUpdateInstallerValue));
        // Progress reads received KB over total KB, while the bar's maximum is the size in bytes.
        waitFor(() -> text(R.id.txtUpdateInstallerInfo).matches("\\d+ KB / 400 KB"));
        assertEquals(400 * 1024, ((ProgressBar) view(R.id.barUpdateInstallerProgress)).getMax());
        // The activity finishes once the download ends and the installer is started.
        waitFor(activity::isFinishing);
        File apk = new File(activity.getFilesDir(), "apks/trax.apk");
        assertEquals(400 * 1024, apk.length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // apks is the root's name; the file sits in apks under the files folder.
        assertEquals("content://lorrevel.trax.android.fileprovider/apks/trax.apk", install.getData().toString());
        // The browse menu list stays null, so the usual start-up did not load it.
        assertNull(activity.browseScreen.menuList);
    }

    @Test
    public void cancelStopsTheDownloadAndNothingIsInstalled() {
        startWithUpdate();
        view(R.id.btnDialogYes).performClick();
        // Waiting for progress text ensures the download has begun before cancelling.
        waitFor(() -> !text(R.id.txtUpdateInstallerInfo).isEmpty());
        view(R.id.btnUpdateInstallerCancel).performClick();
        waitFor(activity::isFinishing);
        // A partial file may remain, but it is short of 400 KB, and no installer starts.
        assertTrue(new File(activity.getFilesDir(), "apks/trax.apk").length() < 400 * 1024);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancellingTheUpdateMessageFinishesTheActivity() {
        startWithUpdate();
        assertTrue(activity.dismissTopDialog());
        assertTrue(activity.isFinishing());
        assertFalse(shown(R.id.updateInstallerPanel));
    }

    @Test
    public void anUncaughtExceptionIsReportedThenHandedToThePreviousHandler() throws Exception {
        Throwable[] handed = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Set before launch, so this is the previous handler that crash reporting hands each error
        // on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handed[0] = error);
        try {
            launch();
            // Recreation repeats start-up, yet exactly one trace is still expected below.
            controller.recreate();
            activity = controller.get();
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
            // Reports go out on CrashReportSender threads; joining each live one ensures the trace
            // reached the server before the checks.
            for (Thread sender : Thread.getAllStackTraces().keySet()) {
                if (sender instanceof CrashReportSender) sender.join();
            }
        } finally {
            // Restored in finally so that other tests never see this test's handler.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals("boom", handed[0].getMessage());
        assertEquals(1, server.traces.size());
        Map<String, Object> trace = server.traces.get(0);
        assertEquals("anonymous", trace.get("login"));
        assertEquals(activity.session.deviceId, trace.get("deviceId"));
        assertEquals(app.base.SignatureUtils.getDeviceName(), trace.get("deviceName"));
        assertTrue(String.valueOf(trace.get("deviceExtra")).contains("DEVICENAME="));
        assertTrue(String.valueOf(trace.get("trace")).startsWith("java.lang.IllegalStateException: boom"));
    }
}
