package app.update;

import app.dialog.DialogListener;

/**
 * Trieda spracuje účet 'Google', ktorý užívateľ vybral zo zoznamu účtov.
 */
public final class AccountSelectedTask extends DialogListener {

    /**
     * Táto metóda sa vykoná, ak užívateľ vybral požadovaný účet Google zo zoznamu.
     */
    @Override
    public final void onItemSelected(String accountName) {
        // ak disponujeme menom účtu, ktorý sa má použiť,
        // okamžite uložíme zvolený účet
        screen.getClass();
        // The picked name is saved the same way as on the automatic path, so afterLogin runs after
        // either path.
        new AccountSaveTask(screen, accountName).execute();
    }

    public AccountSelectedTask(AccountPickerScreen screen) {
        this.screen = screen;
    }

    public final AccountPickerScreen screen;
}
