/*
 * Image-load callback that puts each loaded bitmap into the browse screen's now-playing icon view,
 * looked up by id on every call.
 */
package app.player2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.activity.TaskCallback;
import app.ui.MainScreen;
import lorrevel.trax.android.R;

public final class NowPlayingIconCallback extends TaskCallback {

    public final BrowseScreen screen;
    public NowPlayingIconCallback(final MainScreen screen) {
        super(3);
        this.screen = screen;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        ((ImageView)this.screen.findView(R.id.imgNowPlayingIcon)).setImageBitmap(bitmap);
    }


}
