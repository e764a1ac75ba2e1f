/*
 * Builds a view intent for an APK file with the package-archive MIME type, exposing the file
 * through a FileProvider content URI.
 */
package app.common.download;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ApkUtils {

    public static Intent getInstallIntent(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath)),
                "application/vnd.android.package-archive");
        // NEW_TASK allows starting it from a non-activity context, and the read grant lets the
        // receiving app open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
