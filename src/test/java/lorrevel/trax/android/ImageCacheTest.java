package lorrevel.trax.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.activity.TaskCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.core.FileCache;
import app.image.ImageLoader;

public class ImageCacheTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSecondLoadOfAnImageReadsTheDiskCacheNotTheServer() {
        launch();
        String url = server.baseUrl() + "services/getImage.php?type=song&id=1&format=";
        List<Bitmap> loaded = new ArrayList<>();
        // Each delivered bitmap is collected so that the waits below can count finished loads.
        TaskCallback target = new TaskCallback(3) {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                loaded.add(bitmap);
            }
        };
        new ImageLoader(activity).loadImage(url, target);
        waitFor(() -> loaded.size() == 1);
        new ImageLoader(activity).loadImage(url, target);
        waitFor(() -> loaded.size() == 2);
        // List.copyOf snapshots the recorded requests before streaming, then exactly one request
        // for this image must appear.
        assertEquals(1, List.copyOf(server.requests).stream().filter(r -> r.equals("GET /services/getImage.php?type=song&id=1&format=")).count());
        assertEquals(loaded.get(0).getWidth(), loaded.get(1).getWidth());
    }

    static File file(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing data; three such files total 1.2 MB.
            data.setLength(400 * 1024);
        }
        // The modification time ranks the files for trimming, and a smaller value counts as older.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void theCacheDeletesItsOldestFilesUntilItIsWellUnderItsLimit() throws Exception {
        File dir = folder.newFolder("cache");
        file(dir, "old", 1000000L);
        file(dir, "middle", 2000000L);
        file(dir, "new", 3000000L);
        FileCache cache = new FileCache(dir);
        cache.maxSizeMb = 1;
        // lastTrimTime is static and is reset so that this fileFor call trims, as the asserts
        // below expect.
        FileCache.lastTrimTime = 0;
        // fileFor returns the path for the key without creating the file, since afterwards the
        // folder lists only "new".
        assertEquals(new File(dir, "key"), cache.fileFor("key"));
        // 1.2 MB is over 1 MB; after the first deletion the limit is 0.75 MB, so two go
        assertArrayEquals(new String[]{"new"}, dir.list());

        // With "newer" added, the two files total 800 KB, under the 1 MB limit, so both stay.
        file(dir, "newer", 4000000L);
        cache.fileFor("key");
        assertEquals(2, dir.list().length);
        assertTrue(FileCache.lastTrimTime > 0);
    }
}
