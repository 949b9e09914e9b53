// Stand-in for TedPermission: Builder.check() asks ContextCompat.checkSelfPermission for each permission and posts
// onPermissionGranted when all are granted, else onPermissionDenied; when given an Activity it also asks the system
// for the missing ones (ActivityCompat.requestPermissions; its answer is not awaited). Not the vendor's code.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class TedPermission {

    private TedPermission() { }

    public static class Builder {

        public PermissionListener listener;
        public String[] permissions;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            java.util.List<String> missing = new java.util.ArrayList<>();
            if (permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
                }
            }
            boolean granted = missing.isEmpty();
            if (!granted && context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 0);
            }
            final PermissionListener l = listener;
            final boolean allGranted = granted;
            if (l == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (allGranted) l.onPermissionGranted();
                else l.onPermissionDenied();
            });
        }
    }
}
