/*
 * Runs the system runtime-permission request and turns its answer into one boolean per permission.
 * The request starts in onCreate on first creation, or through startPermissionFlow when the
 * fragment is already attached. While the system prompt is up, a rationale dialog says why the
 * permissions are needed. If any denied permission has no rationale to show, the booleans are held
 * in pendingGranted and a settings dialog comes first; its callback sends them. Otherwise the
 * result is sent at once and both dialogs are closed.
 */
package com.dradevio.permission.impl.normal;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dradevio.permission.fragment.FragmentBase;

import java.util.Arrays;

public class PermissionNormalFragment extends FragmentBase {
    private PermissionRationaleDialog rationaleDialog;
    private PermissionSettingDialog settingDialog;
    /**
     * Result held while the settings dialog is up; read by onSettingDialogCancelled.
     */
    private boolean[] pendingGranted;

    public PermissionNormalFragment() {
    }

    /**
     * A denied permission with no rationale counts as needing the settings page; if the check
     * throws, it does not.
     */
    private boolean isPermanentlyDenied(String permission) {
        try {
            return !shouldShowRequestPermissionRationale(permission);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reuses the fragment already registered under FRAGMENT_TAG, so a repeated request updates one
     * instance rather than adding a second.
     */
    public static PermissionNormalFragment newInstance(FragmentActivity activity, String[] permissions, String[] permissionDesc, int type) {
        PermissionNormalFragment permissionFragment = null;
        FragmentManager manager = activity == null ? null : activity.getSupportFragmentManager();
        if (manager != null) {
            Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment instanceof PermissionNormalFragment) {
                permissionFragment = (PermissionNormalFragment) fragment;
            }
        }
        if (permissionFragment == null) {
            permissionFragment = new PermissionNormalFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("permission_type", type);
        if (permissions != null) {
            bundle.putStringArray("permissions", permissions);
        }
        if (permissionDesc != null) {
            bundle.putStringArray("permissionDesc", permissionDesc);
        }
        // Fragment.setArguments throws once state is saved, so in that case the old arguments are
        // kept.
        if (!permissionFragment.isStateSaved()) {
            permissionFragment.setArguments(bundle);
        }
        return permissionFragment;
    }

    private void requestPermissionsIfNeeded() {
        // Before API 23 permissions are granted at install, so all are reported true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showRationaleDialog();
            // The rationale dialog is shown first so it stays up while the system prompt is
            // answered; it closes when the result arrives.
            requestPermissions(permissions, 1);
        } else {
            boolean[] results = new boolean[permissions.length];
            Arrays.fill(results, true);
            sendResult(permissions, results);
        }
    }

    private void dismissRationaleDialog() {
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
            rationaleDialog = null;
        }
    }

    private void dismissSettingDialog() {
        if (settingDialog != null) {
            settingDialog.dismiss();
            settingDialog = null;
        }
    }

    /**
     * Called by either settings-dialog button, or directly when there are no descriptions, to send
     * the held result.
     */
    private void onSettingDialogCancelled() {
        sendResult(permissions, pendingGranted);
        dismissRationaleDialog();
    }

    private void showRationaleDialog() {
        dismissRationaleDialog();
        String[] desc = this.permissionDesc;
        if (desc != null && desc.length > 0) {
            rationaleDialog = new PermissionRationaleDialog(context);
            rationaleDialog.setMessage(permissions, desc);
            rationaleDialog.show();
        }
    }

    private void showSettingDialog() {
        dismissSettingDialog();
        String[] desc = this.permissionDesc;
        if (desc != null && desc.length > 0) {
            settingDialog = new PermissionSettingDialog(context);
            settingDialog.setCallback(this::onSettingDialogCancelled);
            settingDialog.setMessage(desc);
            settingDialog.show();
        } else {
            onSettingDialogCancelled();
        }
    }

    /**
     * Reads the arguments again so a reused fragment requests the newest permission set.
     */
    public void startPermissionFlow() {
        parseArguments(getArguments());
        requestPermissionsIfNeeded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation so the request is not repeated.
        if (savedInstanceState == null) {
            requestPermissionsIfNeeded();
        }
    }

    @Override
    public void onDestroy() {
        dismissRationaleDialog();
        dismissSettingDialog();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Example: [CAMERA, RECORD_AUDIO] answered [GRANTED, DENIED], with no rationale for
            // RECORD_AUDIO, gives [true, false] and needOpenSettings true.
            if (permissions != null && permissions.length != 0) {
                boolean[] resultArray = new boolean[grantResults.length];
                boolean needOpenSettings = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        resultArray[i] = true;
                    } else {
                        resultArray[i] = false;
                        if (isPermanentlyDenied(permissions[i])) {
                            needOpenSettings = true;
                        }
                    }
                }
                if (needOpenSettings) {
                    // Kept until the settings dialog is closed by either button, or sent at once
                    // where no dialog shows.
                    pendingGranted = resultArray;
                    showSettingDialog();
                } else {
                    dismissRationaleDialog();
                    dismissSettingDialog();
                    sendResult(permissions, resultArray);
                }
            } else {
                // An empty answer, as when the request is interrupted, counts every requested
                // permission as denied.
                boolean[] resultArray = new boolean[this.permissions.length];
                Arrays.fill(resultArray, false);
                dismissRationaleDialog();
                dismissSettingDialog();
                sendResult(this.permissions, resultArray);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void deliverResults(boolean[] results) {
        sendResult(permissions, results);
    }
}
