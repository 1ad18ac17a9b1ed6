/*
 * Receives a view's wrapped window insets and returns the insets to use.
 */
package app.view;

import android.view.View;

public interface InsetsListener {
    InsetsWrapper onApplyInsets(View v, InsetsWrapper insets);
}
