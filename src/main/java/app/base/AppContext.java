package app.base;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Activity base that keeps its settings in the preferences file "main".
 */
public abstract class AppContext extends Activity {

    public abstract void savePreferences(SharedPreferences.Editor editor);

    public final void storePreferences() {
        SharedPreferences.Editor editor = getSharedPreferences("main", MODE_PRIVATE).edit();
        // The subclass fills the editor before apply, which writes to disk in the background.
        savePreferences(editor);
        editor.apply();
    }
}
