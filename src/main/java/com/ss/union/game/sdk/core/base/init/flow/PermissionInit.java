/*
 * Flow step that, outside game stage 1, requests the permissions listed in the
 * lg_permission_request string array resource and finishes once the request reports back; in stage
 * 1 it finishes at once.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionInit extends FlowItem {

    @Override
    public void doIt() {
        if (ConfigManager.AppConfig.currentGameStage() == 1) {
            finish();
        } else {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        String[] permissionList = ResourceUtils.getStringArray("lg_permission_request", null);
        LogCoreUtils.logPermission("checkPermission: " + Arrays.toString(permissionList));
        if (permissionList != null && permissionList.length > 0) {
            // Time spent waiting on the permission dialog is left out of the CoreInit timing; the
            // matching ignoreEnd runs in the result callback.
            InitTime.getInstance().ignoreStart("CoreInit");
            PermissionFragment.request(false, permissionList, new LGRequestPermissionCallback() {
                @Override
                public void onRequestPermissionResult(List<String> permissions, List<String> statuses) {
                    onPermissionsFinished(permissions, statuses);
                    InitTime.getInstance().ignoreEnd("CoreInit");
                }
            });
        } else {
            // A missing or empty resource array skips the dialog and finishes with empty result
            // lists.
            onPermissionsFinished(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    /**
     * The results are not inspected; finishing is posted to the main thread whether permissions
     * were granted or denied.
     */
    public void onPermissionsFinished(
            List<String> permissions,
            List<String> statuses
    ) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public String toString() {
        return "PermissionInit";
    }
}
