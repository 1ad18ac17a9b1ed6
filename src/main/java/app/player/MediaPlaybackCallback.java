/*
 * Turns a loaded cover image into playback. prepareBitmap squares the image, then onBitmapLoaded
 * stores it in the extras as "icon", asks the activity's media controller to play the song's
 * downloaded file, and clears the loading state of the three play buttons. The song's file must
 * already be set, as SongDownloader does before it creates this callback.
 */
package app.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

import app.model.ModSong;
import app.model.PlaylistSong;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class MediaPlaybackCallback extends androidx.activity.TaskCallback {

    public MediaPlaybackCallback(MainActivity host, Bundle extras, PlaylistSong song) {
        super(3);
        this.host = host;
        this.extras = extras;
        this.song = song;
    }

    // Crops the cover art to a centered square unless it is already nearly square.
    @Override
    public final Bitmap prepareBitmap(Bitmap srcBmp){
        if(srcBmp == null) {
            return null;
        }

        int sw = srcBmp.getWidth();
        int sh = srcBmp.getHeight();
        // A zero width or height is returned unchanged, which also keeps the ratio below from
        // dividing by zero.
        if(sw * sh == 0) {
            return srcBmp;
        } else {
            float srcRatio = (float)sw / sh;
            if(srcRatio >= 0.95F && srcRatio < 1.05F) {
                Bitmap dstBmp = srcBmp;
                return dstBmp;
            } else {
                // The shorter side becomes the square: a 400x300 image has a ratio of 1.33, so dim
                // is 300 and srcRect is (50, 0, 350, 300), cutting 50 pixels from each side.
                int dim = srcRatio > 1.0F ? sh : sw;
                Rect srcRect = new Rect((sw - dim) / 2, (sh - dim) / 2, (sw - dim) / 2 + dim, (sh - dim) / 2 + dim);
                Rect dstRect = new Rect(0, 0, dim, dim);
                Bitmap dstBmp = Bitmap.createBitmap(dim, dim, Bitmap.Config.RGB_565);
                Canvas cnv = new Canvas(dstBmp);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                cnv.drawBitmap(srcBmp, srcRect, dstRect, paint);
                // The source is recycled here, so after a crop callers must use only the returned
                // bitmap.
                srcBmp.recycle();
                return dstBmp;
            }
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap icon) {
        this.extras.putParcelable("icon", icon);
        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(host).getTransportControls();
        String type;
        if(song instanceof ModSong) {
            type = "mod";
        } else {
            type = "vgm";
        }
        String fileUri = type + ":/" + song.file.getAbsolutePath();
        controls.mControlsFwk.playFromMediaId(fileUri, this.extras);
        controls.mControlsFwk.play();
        host.songScreen.playButton.setIsLoading(false);
        host.browseScreen.playButton.setIsLoading(false);
        host.playlistScreen.playButton.setIsLoading(false);
    }

    public final MainActivity host;
    public final Bundle extras;
    public final PlaylistSong song;
}
