/*
 * Checks that the launcher activity opens on the browse panel with the playlist and song panels
 * hidden, and that back with no dialog open finishes the activity.
 */
package lorrevel.trax.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LauncherTest extends AppTestBase {

    @Test
    public void startsOnTheBrowsePanelAndBackWithNoDialogLeaves() {
        launch();
        assertTrue(shown(R.id.panel_browse));
        assertFalse(shown(R.id.panel_playlist));
        assertFalse(shown(R.id.panel_song));
        assertFalse(activity.dismissTopDialog());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
