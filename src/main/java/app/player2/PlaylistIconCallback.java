/*
 * Image-load callback that shows each loaded bitmap in the playlist screen's now-playing icon
 * view, found by id on every call.
 */
package app.player2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.activity.TaskCallback;
import panels.PlaylistPanel;
import lorrevel.trax.android.R;

public final class PlaylistIconCallback extends TaskCallback {

    public final PlaylistScreen screen;
    public PlaylistIconCallback(final PlaylistPanel screen) {
        super(3);
        this.screen = screen;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        ((ImageView)this.screen.findView(R.id.imgNowPlayingIconPlaylist)).setImageBitmap(bitmap);
    }


}
