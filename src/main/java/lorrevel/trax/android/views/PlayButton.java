package lorrevel.trax.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that is dimmed while its song loads.
 */
public final class PlayButton extends ImageView {
    public boolean isLoading;

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setIsLoading(boolean loading) {
        this.isLoading = loading;
        // 30% opacity while loading and full opacity otherwise; isLoading keeps the flag so it can
        // be read back.
        setAlpha(loading ? 0.3f : 1f);
    }
}
