package app.update;

import android.accounts.AccountManager;
import android.content.Intent;

import ui.BaseScreen;

import app.player2.UpdateInstallerPresenter;
import app.dialog.DialogListener;

/**
 * Trieda zobrazuje predvolený selektor účtov v systéme 'Google'.
 */
public final class AccountChooserTask extends DialogListener {

    /**
     * Metóda zobrazuje predvolený selektor účtov (Android account picker).
     */
    @Override
    public final void onPositive() {
        // The picker offers only "com.google" accounts. Its result comes back to the activity's
        // onActivityResult under request code 10505.
        BaseScreen presenter = screen;
        // pripravíme Intent
        Intent intent = AccountManager.newChooseAccountIntent(null, null,
                    new String[] { "com.google" }, true, null, null, null, null);
        // zobrazíme selektor účtov
        presenter.activity.startActivityForResult(intent, 10505);
    }

    /**
     * Declining does nothing except touch the callback, so a null callback throws
     * NullPointerException here.
     */
    @Override
    public final void onNegative() {
        // iba overí, že callback je nastavený
        callback.getClass();
    }

    /**
     * The presenter serves as the screen that gives access to the activity.
     */
    public AccountChooserTask(UpdateInstallerPresenter presenter, AccountLoadTask callback) {
        super();
        this.screen = presenter;
        this.callback = callback;
    }

    public final AccountPickerScreen screen;

    public final androidx.activity.TaskCallback callback;
}
