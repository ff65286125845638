package app.device;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files. The config upload, download and snapshot folders are made
 * under the root path; firmware files lie in the root itself, where FirmwareUtils reads them
 * with openFileInput.
 */
public class StoragePaths {

    /**
     * The private files directory, without a trailing "/".
     */
    public static String getRootPath(Context context) {
        return context.getFilesDir().getPath();
    }

    /**
     * The folder of the firmware files: the private files directory, or with external true the
     * app's folder on external storage (the private one when there is none).
     */
    public static String getFirmwarePath(Context context, boolean external) {
        if (external) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir.getPath();
            }
        }
        return getRootPath(context);
    }
}
