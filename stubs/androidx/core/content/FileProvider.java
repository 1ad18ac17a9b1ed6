// Stand-in for androidx.core's FileProvider (the app's code calls its private getPathStrategy): gives
// content Uris for files under the <files-path> folders of its paths XML, and serves those files.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {

    public static SimplePathStrategy getPathStrategy(Context context, String authority) {
        return new SimplePathStrategy(context, authority);
    }

    /**
     * The named folders of the provider of one authority.
     */
    public static final class SimplePathStrategy {
        public final String authority;
        public final LinkedHashMap<String, File> roots = new LinkedHashMap<>();

        SimplePathStrategy(Context context, String authority) {
            this.authority = authority;
            PackageManager manager = context.getPackageManager();
            ProviderInfo info = manager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
            try (XmlResourceParser parser = info.loadXmlMetaData(manager, "android.support.FILE_PROVIDER_PATHS")) {
                for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                    // Only files-path entries count here; the library also reads cache, external
                    // and root paths.
                    if (event == XmlResourceParser.START_TAG && "files-path".equals(parser.getName())) {
                        String path = parser.getAttributeValue(null, "path");
                        roots.put(parser.getAttributeValue(null, "name"),
                                new File(context.getFilesDir(), path == null ? "" : path));
                    }
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("Can't read the paths of " + authority, e);
            }
        }

        /**
         * The content Uri of a file inside one of the folders.
         */
        public final Uri getUriForFile(File file) {
            String path = file.getAbsolutePath();
            for (Map.Entry<String, File> root : roots.entrySet()) {
                String rootPath = root.getValue().getAbsolutePath();
                if (path.startsWith(rootPath + "/")) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(root.getKey()).appendEncodedPath(path.substring(rootPath.length() + 1)).build();
                }
            }
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }

        public final File getFileForUri(Uri uri) {
            File root = roots.get(uri.getPathSegments().get(0));
            return new File(root, uri.getEncodedPath().substring(uri.getPathSegments().get(0).length() + 2));
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        // The mode is ignored and files always open read-only, unlike the library, which honours
        // it.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Null here; the library returns a cursor of display name and size.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed here; the library guesses the type from the file extension.
        return "application/vnd.android.package-archive";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The library deletes the file, returning 1 or 0; this stub throws.
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("No external updates");
    }
}
