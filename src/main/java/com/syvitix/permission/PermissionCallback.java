/*
 * Reports whether a permission request was granted, with its code and result arrays.
 */
package com.syvitix.permission;

public interface PermissionCallback {
    void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults);
}
