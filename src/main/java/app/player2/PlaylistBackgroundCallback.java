/*
 * Image-load callback for a playlist screen that uses each loaded bitmap twice: as the playlist
 * icon and, blurred, as the panel background.
 */
package app.player2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.TaskCallback;
import app.blur.BitmapBlur;
import app.blur.Dimensions;
import app.blur.ImageCache;
import panels.PlaylistPanel;
import lorrevel.trax.android.R;

public final class PlaylistBackgroundCallback extends TaskCallback {

    public final PlaylistScreen screen;
    public PlaylistBackgroundCallback(final PlaylistPanel screen) {
        super(3);
        this.screen = screen;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        ((ImageView) screen.findView(R.id.playlistIcon)).setImageBitmap(bitmap);

        ImageView background = ((ImageView) screen.findView(R.id.panel_playlist_background));
        Context ctx = screen.activity;
        int size = ImageCache.size;
        View v = new View(ctx);
        v.setTag("c");
        // The Dimensions handed to BitmapBlur.blurBitmap carry the source bitmap's width and
        // height.
        Dimensions d = new Dimensions();
        d.width = bitmap.getWidth();
        d.height = bitmap.getHeight();
        // Wrapping the blurred bitmap with the activity's resources lets the drawable scale for
        // the screen density.
        background.setImageDrawable(new BitmapDrawable(ctx.getResources(), BitmapBlur.blurBitmap(background.getContext(), bitmap, d)));
    }




}
