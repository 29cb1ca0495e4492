// Stand-in for the NIM UIKit's MPermission: asks Android for the runtime permissions not yet granted.
package com.netease.nim.uikit.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request: with(activity).setRequestCode(code).permissions(...).request().
 * The answer reaches the activity's onRequestPermissionsResult.
 */
public class MPermission {

    private static final String TAG = "MPermission";

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks for the permissions that are not granted yet; does nothing when all are.
     */
    public void request() {
        List<String> denied = deniedPermissions(activity, permissions);
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Logs which of the permissions are granted and which are not.
     */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        List<String> denied = deniedPermissions(activity, permissions);
        for (String permission : permissions) {
            Log.i(TAG, (preRequest ? "before request: " : "after request: ") + permission
                    + (denied.contains(permission) ? " denied" : " granted"));
        }
    }

    private static List<String> deniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
