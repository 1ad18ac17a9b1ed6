/*
 * Receives a loaded album-art bitmap and shows it as the selected song's icon. It also sets a
 * blurred copy as the song panel's background, then runs the optional follow-up task.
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
import app.core.SimpleTask;
import app.player.SongDownloadTask;
import lorrevel.trax.android.R;

public final class AlbumArtLoadedCallback extends TaskCallback {
    public final SongScreen player;
    public final SimpleTask onDone;

    /**
     * onDone may be null. It is run only after both images have been set.
     */
    public AlbumArtLoadedCallback(SongScreen player, SongDownloadTask onDone) {
        super(3);
        this.player = player;
        this.onDone = onDone;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imgSelectedSongIcon = (ImageView) player.findView(R.id.imgSelectedSongIcon);
        imgSelectedSongIcon.setImageBitmap(bitmap);

        ImageView imgBackground = (ImageView) player.findView(R.id.panel_song_background);
        Context context = player.activity;
        new View(context).setTag("c");
        // The blur's target size is taken from the source bitmap's own width and height.
        Dimensions size = new Dimensions();
        size.width = bitmap.getWidth();
        size.height = bitmap.getHeight();
        Bitmap blurred = BitmapBlur.blurBitmap(imgBackground.getContext(), bitmap, size);
        // The drawable is built with the activity's resources, which set its display density. The
        // blur itself uses the background view's context.
        imgBackground.setImageDrawable(new BitmapDrawable(context.getResources(), blurred));

        if (onDone != null)
            onDone.run();
    }
}
