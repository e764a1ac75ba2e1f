/*
 * Absolute path of the external storage root, read once when the class loads.
 */
package app.common.storage;

import android.os.Environment;

public final class StorageConfig {
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
}
