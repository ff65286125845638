package device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission helpers: check, ask, or (once the user has refused) show the caller's
 * rationale, which may lead to the app settings page.
 */
public class PermissionUtils {

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param denied true when the user has already refused this permission; the rationale is then
     *               shown instead of asking again
     * @return true when the permission is already granted
     */
    public static boolean checkOrRequestPermission(Activity activity, String permission, int requestCode,
                                                   Runnable rationale, boolean denied) {
        if (hasPermission(activity, permission)) {
            return true;
        }
        requestPermission(activity, permission, requestCode, rationale, denied);
        return false;
    }

    /**
     * Asks for the permission unless it is granted. The answer arrives in the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode,
                                         Runnable rationale, boolean denied) {
        if (hasPermission(activity, permission)) {
            return;
        }
        if (denied) {
            if (rationale != null) {
                rationale.run();
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * The system page of this app's details, where the user can grant the permission by hand.
     */
    public static Intent getAppSettingsIntent(Context context, String permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
