/*
 * Holds the application context and tests whether any of the given runtime permissions is
 * currently denied; PermissionRequester uses it to decide whether to ask the user.
 */
package com.syvitix.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context mContext;

    public PermissionChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    //判断是否缺少权限
    public boolean checkPermissions(String... permissions) {
        // Returns true as soon as one permission is denied, so true means something is missing;
        // calling it with no arguments gives false.
        boolean bDenied = false;
        for (String permission : permissions) {
            if(isPermissionDenied(permission)){
                bDenied = true;
                break;
            }
        }
        return bDenied;
    }

    //判断是否缺少这个权限
    private boolean isPermissionDenied(String permission) {
        ContextCompat.checkSelfPermission(mContext, permission);
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
