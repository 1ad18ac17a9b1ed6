package lorrevel.trax.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.service.media.MediaBrowserService;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.core.AppGlobals;
import app.player.PlaybackController;

import server.CatalogServer;

/**
 * Starts the catalog stand-in for each test class and the app as its launcher starts: the media
 * browser service bound through the host bridge, then the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test of a class, and started and stopped once per class.
     */
    public static CatalogServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public TraXBackgroundAudioService service;

    @BeforeClass
    public static void startServer() throws Exception {
        // The first crash handler the app installs hands on to this one instead of exiting.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
        server = CatalogServer.start(0, new File("stubs/catalog"));
        // These are set before any test builds the activity, so they are in place when the app
        // starts.
        System.setProperty("trax.baseUrl", server.baseUrl());
        System.setProperty("trax.archiveUrl", server.archiveUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void bindService() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(TraXBackgroundAudioService.class);
        // The bridge must go on the session before onBind hands out the binder, because a
        // controller made from the token keeps the binder the token held at that moment.
        MediaBridge.install(service.session);
        // Robolectric returns this binder for any bindService call to the service's component, so
        // the activity connects to this service instance.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, TraXBackgroundAudioService.class),
                service.onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE)));
    }

    /**
     * Stops playback and lets the app's background work run out, so that none of it reaches the
     * next test, then destroys the activity.
     */
    @After
    public void finish() {
        // The instance is null when the test never started playback.
        if (PlaybackController.instance != null) PlaybackController.instance.stop();
        // Needs three rounds in a row where the pool is drained and the main looper is idle. A
        // task can post to the looper, and that can start more tasks, so one quiet check proves
        // nothing. A busy round resets the count.
        for (int quiet = 0; quiet < 3; ) {
            waitForTasks();
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        // The controller is null when the test never launched the activity.
        if (controller != null) controller.pause().stop().destroy();
        idle();
    }

    /**
     * Creates and resumes the launcher activity, then lets its startup run until the browse menu
     * is filled.
     */
    public MainActivity launch() {
        // Runs create, start, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.browseScreen.menuList != null && activity.browseScreen.gridView.getAdapter() != null);
        return activity;
    }

    /**
     * Opens a playlist of the browse grid and waits until the playlist panel shows it.
     */
    public void openPlaylist(int position) {
        Object playlist = activity.browseScreen.gridView.getAdapter().getItem(position);
        clickItem(activity.browseScreen.gridView, position);
        // The playlist is compared by identity, so the panel must hold the very object taken from
        // the grid.
        waitFor(() -> shown(R.id.panel_playlist) && activity.playlistScreen.currentPlaylist == playlist);
    }

    /**
     * Waits until the app's background tasks have all run.
     */
    public static void waitForTasks() {
        // Assumes the dispatcher's executor is a ThreadPoolExecutor. Any other executor makes this
        // cast throw.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AppGlobals.dispatcher.tasks.executor;
        // Both checks are needed: the active count leaves out queued tasks, and the queue leaves
        // out running ones.
        waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, while background work goes on.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Each call has 15 seconds. Every round idles the main looper, checks the condition, then
        // sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            // The condition is checked after idling, so waitFor(() -> true) only idles the main
            // looper once.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public View view(int id) {
        return activity.findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The rows of the open list dialog: each label with its extra text.
     */
    public List<String> dialogItems() {
        ListView list = (ListView) view(R.id.lstDialogItems);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            // A row without "extra" adds no trailing space: {label=A} gives "A", and {label=A,
            // extra=B} gives "A B".
            items.add(row.get("label") + (row.get("extra") == null ? "" : " " + row.get("extra")));
        }
        return items;
    }

    public static void clickItem(AdapterView<?> list, int position) {
        // The position is also passed as the row id. The idle afterwards lets the work posted by
        // the click run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
