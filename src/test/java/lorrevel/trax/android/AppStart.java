package lorrevel.trax.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

import app.dialog.MenuItem;
import app.model.Playlist;
import app.model.PlaylistSong;

/**
 * The app's start (README): the catalog stand-in and the launcher activity under Robolectric,
 * then what the screen shows. Run by name only, not with the tests.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        // Launches the same way the tests do, so what prints is the screen a test sees just after
        // startup.
        launch();
        System.out.println("Catalog stand-in: " + server.baseUrl());
        System.out.println(screen(activity.findViewById(R.id.main_window), ""));
    }

    /**
     * The visible views under view, one a line: a text view's text, a list's or grid's items.
     */
    public static String screen(View view, String indent) {
        // A hidden view prints nothing, and neither do any of its children, so closed panels and
        // dialogs drop out.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A view without an id is named by its class's simple name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text views with empty text are skipped.
            if (text.length() > 0) out.append(indent).append(name).append(": ").append(text).append('\n');
        } else if (view instanceof AdapterView) {
            // This is tested before ViewGroup, which AdapterView extends, so a list shows its
            // adapter's items and not its row views.
            AdapterView<?> list = (AdapterView<?>) view;
            out.append(indent).append(name).append(":\n");
            // A list with no adapter yet prints only its name line.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                out.append(indent).append("  - ").append(label(list.getAdapter().getItem(i))).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screen(((ViewGroup) view).getChildAt(i), indent));
            }
        }
        return out.toString();
    }

    static String label(Object item) {
        if (item instanceof MenuItem) return ((MenuItem) item).label;
        if (item instanceof Playlist) return ((Playlist) item).name + " (" + ((Playlist) item).type + ")";
        if (item instanceof PlaylistSong) return ((PlaylistSong) item).title;
        // Any other item prints through String.valueOf, so a null item prints as "null".
        return String.valueOf(item);
    }
}
