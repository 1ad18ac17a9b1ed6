/*
 * Shared download state: views that ProgressUpdater fills, the cancelled flag set by
 * CancelClickListener, and lastUpdateTime for 100 ms throttling.
 */
package app.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.AppContext;
import ui.BaseScreen;

public abstract class UpdateScreen<T extends AppContext> extends BaseScreen<T> {

    public UpdateScreen(T context) {
        super(context);
    }

    public TextView progressText;

    public TextView infoView;

    public ProgressBar progressBar;

    public View cancelButton;

    public long lastUpdateTime;

    public boolean cancelled;
}
