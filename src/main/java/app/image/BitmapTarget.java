/*
 * Callback that puts a bitmap delivered by ImageLoader into that loader's ImageView; when the
 * loader has no view, the bitmap is dropped.
 */
package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.activity.TaskCallback;

public final class BitmapTarget extends TaskCallback {

    public final ImageLoader loader;

    public BitmapTarget(ImageLoader imageLoader) {
        super(3);
        this.loader = imageLoader;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        ImageLoader imageLoader = this.loader;
        ImageView imageView = imageLoader.imageView;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
