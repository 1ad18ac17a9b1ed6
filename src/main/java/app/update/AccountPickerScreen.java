package app.update;

import android.view.View;

import app.base.AppContext;
import ui.BaseScreen;

import app.core.SimpleTask;

/**
 * Základ obrazovky, ktorá zabezpečuje výber požadovaného mena účtu v systéme 'Google'.
 */
public abstract class AccountPickerScreen<T extends AppContext> extends BaseScreen<T> {

    public AccountPickerScreen(T context) {
        super(context);
    }


    /**
     * This always returns null, because the screen only drives account selection. Calling view
     * methods on the result throws NullPointerException.
     */
    @Override
    public final View createView() {
        return null;
    }


    // parametre výberu účtu užívateľa (podľa možnosti)
    public boolean multipleAccounts;


    // príznak, že sa čaká na prihlásenie užívateľa
    public boolean pending;

    // úloha, ktorá sa vykoná po uložení zvoleného účtu užívateľa
    public SimpleTask afterLogin;

    // callback výberu účtu užívateľa
    public androidx.activity.TaskCallback callback;
}
