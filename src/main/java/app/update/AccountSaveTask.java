/*
 * Background task that writes the chosen account name into the MainActivity session, stores
 * preferences and notifies the activity, then runs the screen's afterLogin task once finished.
 */
package app.update;

import java.io.IOException;

import ui.BaseScreen;

import app.player2.UpdateInstallerPresenter;
import app.player.MainActivity;
import app.core.BackgroundTask;
import app.player.SessionInfo;

/**
* Trieda uloží zvolený účet užívateľa do nastavení aplikácie.
*/
public final class AccountSaveTask extends BackgroundTask {

   /**
    * Metóda uloží meno zvoleného účtu do nastavení aplikácie.
    */
   @Override
   public final void runInBackground() throws IOException {
      BaseScreen presenter = screen;
      // The screen's activity must be a MainActivity, or this cast throws ClassCastException.
      SessionInfo session = ((MainActivity) presenter.activity).session;
      session.userName = accountName;
      ((MainActivity) presenter.activity).storePreferences();
      ((MainActivity) presenter.activity).onAccountChanged();
   }

    @Override
    public final void onFinished() {
        // afterLogin must be set before execute is called, or this throws NullPointerException.
        screen.afterLogin.run();
    }

    public AccountSaveTask(AccountPickerScreen screen, String accountName) {
        this.screen = screen;
        this.accountName = accountName;
    }

    public final AccountPickerScreen screen;

    public final String accountName;
}
