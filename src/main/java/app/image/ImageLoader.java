/*
 * Loads an image from a URL on a background task and hands the bitmap to a TaskCallback.
 * Downloaded bytes are kept in a file cache under the app's cache directory, so later requests for
 * the same URL read from disk. Each call takes a new id from a static counter and tags the target
 * ImageView with it. The background work and the result delivery both compare that tag with their
 * id, so only the latest request for a view reaches the callback. A loader without an ImageView
 * skips these checks and delivers every non-null bitmap.
 */
package app.image;

import app.blur.ImageCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.activity.TaskCallback;

import app.core.FileCache;
import app.core.Utils;

import fts.android.R;

import app.player.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import app.base.AppContext;

public final class ImageLoader {
    /**
     * Shared by every loader, so ids stay distinct across views; each call raises it by one before
     * using it.
     */
    public static long requestCounter;
    public AppContext context;
    public ImageView imageView;

    public ImageLoader(MainActivity context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public ImageLoader(AppContext context2) {
        this.context = context2;
        this.imageView = null;
    }

    public final void loadImage(final String url, final TaskCallback callback) {
        final long id = requestCounter + 1;
        ImageView imageView;
        requestCounter = id;
        imageView = this.imageView;
        if (imageView != null) {
            // A view recycled for another item gets a newer id here, which makes any earlier
            // request still in flight for it give up.
            imageView.setTag(R.string.image_loading_id, Long.valueOf(id));
        }
        new TaskCallback(4) {

            @Override
            public final Object doInBackground() throws IOException {
                boolean isValid;
                Object finalBitmap = null;
                ByteArrayInputStream in = null;
                //check if we still want this image
                ImageView imageView = ImageLoader.this.imageView;
                // Checked before any disk or network work, so a superseded request costs nothing;
                // with a view tag of 5 and an id of 4 the task returns null.
                isValid = imageView == null || ((Long) imageView.getTag(R.string.image_loading_id)).longValue() == id;
                if (!isValid) return null;
                FileOutputStream out = null;
                byte[] data;

                File path = context.getCacheDir();
                String uri = url;
                // the cache is created lazily in the app's cache folder
                if (ImageCache.fileCache == null) {
                    ImageCache.fileCache = new FileCache(new File(path, "cached.images"));
                }
                FileCache cache = ImageCache.fileCache;
                String key;
                try {
                    // The cache file name is the MD5 hex of the URL's UTF-8 bytes, so the same URL
                    // always maps to the same file.
                    key = Utils.md5Hex(uri.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    key = "";
                }
                File file = cache.fileFor(key);
                if (!file.exists()) {
                    // The cache folder may not exist yet on the first download.
                    file.getParentFile().mkdirs();
                    data = ImageCache.downloadBytes(uri);
                    try {
                        out = new FileOutputStream(file);
                        in = new ByteArrayInputStream(data);
                        byte[] buf = new byte[65536];
                        while (true) {
                            int len = in.read(buf);
                            if (len <= 0) {
                                break;
                            }
                            out.write(buf, 0, len);
                        }
                    } catch (Throwable th) {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        // A file left half written would be read back as the whole image.
                        file.delete();
                        throw th;
                    }
                    out.close();
                    in.close();
                } else {
                    // Cache hit: the whole file is read into memory in 64 KiB chunks, and the
                    // stream is closed even if a read fails.
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buf = new byte[65536];
                        while (true) {
                            int len = fis.read(buf);
                            if (len <= 0) {
                                break;
                            }
                            baos.write(buf, 0, len);
                        }
                        data = baos.toByteArray();
                    } finally {
                        fis.close();
                    }
                }
                // BitmapFactory returns null for bytes it cannot decode; whatever prepareBitmap
                // returns becomes the task result.
                finalBitmap = callback.prepareBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                return finalBitmap;
            }

            @Override
            public final void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    //check if we still want this image
                    ImageView imageView2 = ImageLoader.this.imageView;
                    // Checked again because the view may have been rebound to another request
                    // while this one was downloading or decoding.
                    boolean isValid = imageView2 == null || ((Long) imageView2.getTag(R.string.image_loading_id)).longValue() == id;
                    if (isValid) {
                        callback.onBitmapLoaded(bitmap);
                    }
                }
            }

            @Override
            public final void onPostExecute(Object result) {
                onBitmapLoaded((Bitmap) result);
            }
        }.execute();
    }
}
