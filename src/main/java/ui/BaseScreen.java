package ui;

import android.view.View;

import app.base.AppContext;

/**
 * A part of the activity's screen: finds its views in the activity's layout.
 */
public abstract class BaseScreen<T extends AppContext> {
    public final T activity;

    public BaseScreen(T activity) {
        this.activity = activity;
    }

    public final View findView(int id) {
        // Searches the whole activity layout, so views from other screens are found too.
        return activity.findViewById(id);
    }

    public final String getString(int id) {
        return activity.getString(id);
    }

    public abstract View createView();
}
