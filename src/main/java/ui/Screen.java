/*
 * A screen whose view is a panel of the layout: createView returns getPanel, showing depends on
 * the panel's visibility, and hide sets it to GONE.
 */
package ui;

import android.view.View;

import app.base.AppContext;
import app.base.ViewUtils;

/**
 * A screen shown as one panel of the activity's layout.
 */
public abstract class Screen<T extends AppContext> extends BaseScreen<T> {

    public Screen(T activity) {
        super(activity);
    }

    public abstract View getPanel();

    @Override
    public View createView() {
        return getPanel();
    }

    public boolean isShowing() {
        return ViewUtils.isVisible(getPanel());
    }

    public void hide() {
        getPanel().setVisibility(View.GONE);
    }
}
