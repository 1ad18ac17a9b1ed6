/*
 * Drives the running MainActivity under Robolectric to check the display settings menu, the wave
 * bar drawing and the about message. Tests use AppTestBase's launch and UI helpers and read back
 * the "main" preferences file and the static WaveSettings fields. Those statics outlive each
 * activity, so defaultWaves resets them after every test.
 */
package lorrevel.trax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.List;

import app.base.SignatureUtils;
import app.wave.WaveSettings;
import lorrevel.trax.android.views.WaveBarsView;

public class SettingsTest extends AppTestBase {

    @After
    public void defaultWaves() {
        WaveSettings.waveType = 1;
        WaveSettings.waveSync = true;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("main", Activity.MODE_PRIVATE);
    }

    @Test
    public void displaySettingsStepTheWaveTypeAndSyncStoreThemAndAreReadBack() {
        launch();
        activity.showMainMenu();
        // Main menu row 0 opens display settings, whose rows show the current wave type and sync.
        clickItem((ListView) view(R.id.lstDialogItems), 0);
        assertEquals(List.of("Wave Type Line", "Wave Sync On"), dialogItems());
        // Row 0 steps the type between Line and Solid and stores it at once; row 1 toggles sync.
        clickItem((ListView) view(R.id.lstDialogItems), 0);
        assertEquals(List.of("Wave Type Solid", "Wave Sync On"), dialogItems());
        assertEquals("SOLID", prefs().getString("wave_type", null));
        clickItem((ListView) view(R.id.lstDialogItems), 1);
        assertEquals(List.of("Wave Type Solid", "Wave Sync Off"), dialogItems());
        assertFalse(prefs().getBoolean("wave_sync", true));
        clickItem((ListView) view(R.id.lstDialogItems), 0);
        assertEquals(List.of("Wave Type Line", "Wave Sync Off"), dialogItems());
        // This leaves Solid, which the relaunch reads back as waveType 2.
        clickItem((ListView) view(R.id.lstDialogItems), 0);

        // Dismissing settings returns to the main menu.
        assertTrue(activity.dismissTopDialog());
        assertEquals("Display Settings...", dialogItems().get(0));

        controller.pause().stop().destroy();
        // The statics are reset before relaunching, so the 2 and false below can only come from
        // the stored preferences.
        defaultWaves();
        launch();
        assertEquals(2, WaveSettings.waveType);
        assertFalse(WaveSettings.waveSync);

        // Unknown names must not break the launch: waveType stays 2, since the static was not
        // reset this time, and sortMode reads 1.
        prefs().edit().putString("wave_type", "WAVY").putString("playlistSort", "LOUDEST").commit();
        controller.pause().stop().destroy();
        launch();
        assertEquals(2, WaveSettings.waveType);
        assertEquals(1, activity.playlistScreen.sortMode);
    }

    /**
     * Draws on a 200 by 100 bitmap and returns the shadow that records each paint call.
     */
    static ShadowCanvas draw(WaveBarsView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 200, 100);
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void theWaveBarDrawsALineOrSolidBars() {
        launch();
        WaveBarsView view = new WaveBarsView(activity, null);
        view.setWave(new short[4096]);
        WaveSettings.waveType = 1;
        ShadowCanvas line = draw(view);
        // Type 1 draws the wave as one path; type 2 draws 200 lines, as many as the view is pixels
        // wide.
        assertEquals(1, line.getPathPaintHistoryCount());
        assertEquals(0, line.getLinePaintHistoryCount());
        WaveSettings.waveType = 2;
        ShadowCanvas solid = draw(view);
        assertEquals(0, solid.getPathPaintHistoryCount());
        assertEquals(200, solid.getLinePaintHistoryCount());
    }

    @Test
    public void aboutShowsTheVersionUserAuthorScreenAndDevice() {
        AccountTest.storeUser("ivy");
        launch();
        activity.showMainMenu();
        // Row 3 opens About.
        clickItem((ListView) view(R.id.lstDialogItems), 3);
        String about = text(R.id.txtDialogMessage);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertTrue(about, about.startsWith("TraX 1.0\nLogged in as ivy\n"));
        assertTrue(about, about.contains(activity.getString(R.string.device_info_author)));
        // The dp size is truncated by the int cast.
        assertTrue(about, about.contains(metrics.widthPixels + " x " + metrics.heightPixels + " px ("
                + (int) (metrics.widthPixels / metrics.density) + " x " + (int) (metrics.heightPixels / metrics.density) + " dp)"));
        assertTrue(about, about.endsWith(SignatureUtils.getDeviceName()));
        // The No button is hidden.
        assertEquals(View.GONE, view(R.id.btnDialogNo).getVisibility());
    }
}
