/*
 * Checks for, and asks for, the media-reading permission that fits the device's Android version.
 */
package us.zoom.proguard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionHelper {

    /**
     * True when the app may read the user's pictures and videos; otherwise asks for it, and the answer
     * comes to the fragment's onRequestPermissionsResult with requestCode.
     */
    public static boolean checkStoragePermission(Fragment fragment, int requestCode) {
        // Android 13 and later split storage into per-media permissions; older versions need only
        // READ_EXTERNAL_STORAGE.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // requireContext throws when the fragment is not attached.
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole set is asked for at the first missing permission, even if the others
                // are granted.
                fragment.requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
