/*
 * InsetsListener whose onApplyInsets always throws NullPointerException through throw null, and
 * never returns insets.
 */
package app.compat;

import android.view.View;

import app.view.InsetsListener;
import app.view.InsetsWrapper;

public final class InsetsListenerStub implements InsetsListener {
	@Override
    public final InsetsWrapper onApplyInsets(View v, InsetsWrapper insets) {
        throw null;
    }
}
