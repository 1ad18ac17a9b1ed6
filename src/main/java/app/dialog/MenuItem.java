package app.dialog;

/**
 * One entry of a list dialog or menu: the id handed back when chosen, the label shown and an
 * optional extra text shown beside it.
 */
public final class MenuItem {
    /**
     * The value onItemSelected receives; label and extra fill the row's two lines.
     */
    public final String id;
    public final String label;
    public final String extra;

    public MenuItem(String id, String label, String extra) {
        this.id = id;
        this.label = label;
        this.extra = extra;
    }
}
