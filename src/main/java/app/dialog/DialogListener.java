package app.dialog;

/**
 * Receives what the user did with a dialog; every method does nothing unless overridden. A button
 * or item first closes the dialog, then its method runs, then onDismiss.
 */
public abstract class DialogListener {

    public void onPositive() {
    }

    public void onNegative() {
    }

    public void onItemSelected(String id) {
    }

    /**
     * Runs last, after the method of the button, item or overlay click.
     */
    public void onDismiss() {
    }
}
