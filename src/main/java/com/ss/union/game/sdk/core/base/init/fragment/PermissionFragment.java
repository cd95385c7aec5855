/*
 * Checks each requested permission against the top activity and, when none is missing, answers the
 * callback at once with "granted" for every name. Otherwise it attaches a headless fragment that
 * asks only for the missing permissions. The fragment's permissions and callback fields are filled
 * before the add transaction, so onCreate can pass them to requestPermissions. The system's answer
 * comes back through onRequestPermissionsResult, which turns the codes into "granted" or "denied"
 * strings, hands them to the callback and removes the fragment.
 */
package com.ss.union.game.sdk.core.base.init.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fragment without a view that asks the top activity for the permissions not yet granted.
 */
public class PermissionFragment extends Fragment {

    private static final String TAG = "PermissionFragment";
    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare the code it gets
     * back.
     */
    private static final int REQUEST_CODE = 1001;

    private String[] permissions;
    private LGRequestPermissionCallback callback;

    /**
     * @param showTip accepted for callers; not used here
     */
    public static void request(boolean showTip, String[] permissions, LGRequestPermissionCallback callback) {
        Activity activity = ActivityUtils.getTopActivity();
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            // Reports every requested name, not only the checked ones, e.g. three names give three
            // "granted" entries; the fragment path reports only the names that were missing.
            callback.onRequestPermissionResult(Arrays.asList(permissions),
                    Collections.nCopies(permissions.length, "granted"));
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = notGranted.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; executePendingTransactions then runs it at once, so onCreate, and with it the
        // system request, happens during this call.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A grantResults array shorter than the names, as when a request is interrupted,
            // counts the extra names as denied, e.g. three names with results {0, -1} give
            // granted, denied, denied.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            statuses.add(granted ? "granted" : "denied");
        }
        callback.onRequestPermissionResult(Arrays.asList(permissions), statuses);
        // Removal comes after the callback, so the callback still runs while the fragment is
        // attached.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
