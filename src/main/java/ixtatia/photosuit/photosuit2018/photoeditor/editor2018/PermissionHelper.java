/*
 * Wraps ContextCompat.checkSelfPermission, so a caller passes an activity and a permission name
 * and gets back its grant state.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission.
     */
    public static int checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission);
    }
}
