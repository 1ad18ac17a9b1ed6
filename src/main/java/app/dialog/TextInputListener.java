package app.dialog;

/**
 * Receives the text confirmed in a text prompt.
 */
public abstract class TextInputListener {

    /**
     * Called after the prompt has closed, with the field's text.
     */
    public abstract void onTextEntered(String text);
}
