/*
 * AccountPickerScreen bound to MainActivity that only passes the activity to its superclass.
 */
package app.player2;

import app.player.MainActivity;
import app.update.AccountPickerScreen;

public final class UpdateInstallerPresenter extends AccountPickerScreen<MainActivity> {

    public UpdateInstallerPresenter(MainActivity activity) {
        super(activity);
    }
}
