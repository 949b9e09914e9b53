// Stand-in for TedPermission's PermissionListener, in the form the app overrides. Not the vendor's code.
package com.gun0912.tedpermission;

public interface PermissionListener {
    void onPermissionGranted();
    void onPermissionDenied();
}
