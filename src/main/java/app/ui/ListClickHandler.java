/*
 * Turns a click on a main-menu row into showing that row's section in the activity.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.MenuItem;

/**
 * Opens the main menu entry that was clicked.
 */
public final class ListClickHandler implements AdapterView.OnItemClickListener {
    public final MainScreen screen;

    public ListClickHandler(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be MenuItem objects, or this cast throws ClassCastException.
        MenuItem item = (MenuItem) parent.getItemAtPosition(position);
        screen.activity.showSection(item.id);
    }
}
