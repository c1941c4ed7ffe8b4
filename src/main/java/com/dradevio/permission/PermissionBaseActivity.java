package com.dradevio.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Base of the permission screens. Reads the request ("permissions", "permissionDesc",
 * "permission_type") and, when it closes, broadcasts its result to the waiting PermissionHandler of
 * that type: the result set by finishWithResult, else the permissions with no "result" extra.
 */
public class PermissionBaseActivity extends FragmentActivity {
    protected String[] permissions;
    protected String[] permissionDesc;
    protected String[] permissionDescs;
    protected int permissionType;
    private Intent resultIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        permissions = intent.getStringArrayExtra("permissions");
        if (permissions == null) {
            permissions = new String[0];
        }
        permissionDesc = intent.getStringArrayExtra("permissionDesc");
        permissionDescs = permissionDesc;
        permissionType = intent.getIntExtra("permission_type", 0);
    }

    protected void finishWithResult(String[] permissions, boolean[] result) {
        Intent intent = new Intent();
        intent.putExtra("permissions", permissions);
        if (result != null) {
            intent.putExtra("result", result);
        }
        setResult(RESULT_OK, intent);
        resultIntent = intent;
        finish();
    }

    protected void returnResults(String[] permissions, boolean[] result) {
        finishWithResult(permissions, result);
    }

    @Override
    public void finish() {
        Intent result = resultIntent != null ? new Intent(resultIntent) : new Intent().putExtra("permissions", permissions);
        resultIntent = null;
        result.setAction(PermissionHandler.resultAction(this, permissionType));
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        super.finish();
    }
}
