/*
 * Maps cache keys to files in one directory and trims that directory during lookup by deleting the
 * least recently modified file, one per pass. Trimming runs at most once every 5 seconds across
 * all instances, because the timestamp is static. Each pass relists the directory and recomputes
 * the total size and the oldest file.
 */
package app.core;

import java.io.File;

import app.blur.ImageCache;

final public class FileCache {
    public static long lastTrimTime = 0L;
    public final File dir;
    /**
     * Share of the volume's current free space the cache may fill; 0.05 keeps it under 5% of the
     * free space.
     */
    public float minFreeFraction;
    public int maxSizeMb;

    public FileCache(File dir) {
        this.dir = dir;
        minFreeFraction = 0.05f;
        maxSizeMb = 100;
    }

    public File fileFor(String cacheKey) {
        long now = System.currentTimeMillis();
        long sinceLast = now - lastTrimTime;
        // At most every 5 seconds, delete the oldest files until the cache fits its limits
        if (sinceLast >= 5000L) {
            lastTrimTime = now;
            float factor = 1.0f;
            long totalSize = 0;
            // Repeats until the files fit both limits, listFiles returns null, or the measured
            // total is zero. An empty directory fits at once and breaks out.
            do {
                long oldestTime = Long.MAX_VALUE;
                File file = null;
                File[] files = dir.listFiles();
                if (files == null)
                    break;

                totalSize = 0L;
                for (File dirFile : files) {
                    long lastModified = dirFile.lastModified();
                    if (lastModified < oldestTime) {
                        oldestTime = lastModified;
                        file = dirFile;
                    }
                    totalSize += dirFile.length();
                }
                boolean isTrimmed = true;
                // With 100 MB and factor 1.0 the limit is 104857600 bytes. After one deletion the
                // factor becomes 0.75, giving 78643200, so trimming goes below the original limit.
                long max = (long) (maxSizeMb * 1024 * 1024 * factor);
                // Free space is read again on each pass, so this limit grows as files are deleted.
                long availableSize = (long) (dir.getFreeSpace() * minFreeFraction * factor);
                ImageCache.log("FileCache", String.format("isTrimmed mb:%d p:%f (%d) check %d factor:%f", max, minFreeFraction, availableSize, totalSize, factor));
                if (totalSize > max || totalSize > availableSize)
                    isTrimmed = false;

                if (isTrimmed)
                    break;

                if (file != null) {
                    ImageCache.log("FileCache", "remove " + file);
                    file.delete();
                }
                factor = 0.75f;
            } while (totalSize > 0);
        }
        // The file is only named here, not created; the key is used directly as the file name
        // inside dir.
        return new File(this.dir, cacheKey);
    }
}
