package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permission that saving a picture needs.
 */
public class PermissionUtils {
    /**
     * True when the app holds the permission. When it does not and request is true, asks for it.
     */
    public static boolean check(Activity activity, boolean request) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (request) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
        return false;
    }
}
