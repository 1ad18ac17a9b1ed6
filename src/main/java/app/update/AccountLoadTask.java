package app.update;

import android.accounts.Account;
import android.accounts.AccountManager;

import fts.android.R;

import java.util.ArrayList;

import app.base.AppContext;

import app.player2.UpdateInstallerPresenter;
import app.blur.ImageCache;
import app.dialog.MenuItem;

/**
 * Trieda zabezpečuje výber požadovaného mena účtu v systéme 'Google'
 * spomedzi účtov zaregistrovaných v zariadení.
 */
public final class AccountLoadTask extends androidx.activity.TaskCallback {

    /**
     * A non-null result is used directly as the account name. Null means the Google accounts
     * registered on the device must be looked up.
     */
    @Override
    public final void onResult(Object task) {
        String accountName = (String) task;
        // zistíme počet účtov, ktoré sú aktuálne zaregistrované v systéme
        if (accountName == null) {
            AppContext context = screen.activity;
            AccountManager manager = AccountManager.get(context);
            Account[] accounts = manager.getAccountsByType("com.google");
            ArrayList<String> accountNames = null;
            // The list stays null when there are no accounts, and the next check treats null the
            // same as an empty list.
            if ((accounts != null) && (accounts.length != 0)) {
                accountNames = new ArrayList<String>();
                for (Account account : accounts) {
                    accountNames.add(account.name);
                }
            }
            // overenie, či existuje využiteľný účet v systéme 'Google'
            if ((accountNames == null) || (accountNames.isEmpty())) {
                // v systéme nie je žiadny využiteľný účet 'Google', na ktorom by sa
                // dalo naštartovať ďalšie aktivity aplikácie
                String message = screen.getString(R.string.no_user_accounts_on_this_device);
                // With no account the flow stops after this dialog. Nothing is saved and
                // afterLogin is not run from here.
                ImageCache.showDialog(screen.activity, message, "OK", null, null);
                return;
            } else if ((accountNames.size() > 1) && (screen.multipleAccounts == true)) {
                // v systéme je viac ako jeden účet ('Google'), na ktorom by sa dalo
                // naštartovať ďalšie aktivity aplikácie, účet je potrebné vybrať
                // manuálne
                ArrayList<MenuItem> items = new ArrayList<MenuItem>();
                for (String name : accountNames) {
                    MenuItem item = new MenuItem(name, name, null);
                    items.add(item);
                }
                // Each item uses the account name as both key and label. The picked name reaches
                // AccountSelectedTask, which saves it.
                ImageCache.showList(screen.activity, items, "Select user account",
                        new AccountSelectedTask(screen));
                return;
            } else {
                // použijeme prvý účet ('Google'), na ktorom by sa dalo
                // naštartovať ďalšie aktivity aplikácie
                accountName = accountNames.get(0);
            }
        }
        // ak disponujeme menom účtu, ktorý sa má použiť,
        // okamžite uložíme zvolený účet
        screen.getClass();
        // This is reached with the passed-in name, the only account, or the first of several when
        // multipleAccounts is false. For example, with three accounts and the flag off, the first
        // one is saved.
        new AccountSaveTask(screen, accountName).execute();
    }

    public AccountLoadTask(UpdateInstallerPresenter presenter) {
        super(5);
        screen = presenter;
    }

    public final AccountPickerScreen screen;
}
