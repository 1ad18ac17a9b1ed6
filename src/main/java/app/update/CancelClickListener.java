package app.update;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    /**
     * Táto metóda reaguje na stlačenie tlačidla [Cancel], ktoré prerušuje proces sťahovania novej verzie
     * APK balíka.
     */
    @Override
    public final void onClick(View view) {
        // This only sets the flag. The download stops when the next progress report returns it,
        // and installation is skipped afterwards.
        screen.cancelled = true;
    }

    public CancelClickListener(UpdateScreen updateScreen) {
        screen = updateScreen;
    }

    public final UpdateScreen screen;
}
