/*
 * Text-only dialog for the lock-app permission, with no sample image. Both buttons finish with
 * every permission marked true. Only the negative button also records the first name in
 * PermissionStore, which LockPermission reads later.
 */
package com.dradevio.permission.impl.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.ui.PermissionDialogActivity;

import java.util.Arrays;

public class PermissionLockActivity extends PermissionDialogActivity {


    /**
     * The permissions extra is left out when the array is null. permission_type carries the
     * caller's request type, which is 6 from LockPermission.
     */
    public static Intent createIntent(Context context, String[] permissions, int requestType) {
        Intent intent = new Intent(context, PermissionLockActivity.class);
        intent.putExtra("permission_type", requestType);
        if (null != permissions) {
            intent.putExtra("permissions", permissions);
        }
        return intent;
    }


    @Override
    protected int getSampleImageRes() {
        return 0;
    }

    @Override
    protected void bindTexts() {
        messageView.setText("开启锁定应用");

        negativeButton.setText("我已设置");
        positiveButton.setText("取消");
    }

    @Override
    protected void onNegativeClick() {
        // 点击我已设置后，直接记录为true
        boolean[] result = new boolean[permissions.length];
        Arrays.fill(result, true);

        // Requires a non-empty permissions array. Only permissions[0] is stored, even when more
        // names are reported true.
        PermissionStore.getInstance(this).putBoolean(permissions[0], true);
        finishWithResult(permissions, result);
    }

    @Override
    protected void onPositiveClick() {
        boolean[] result = new boolean[permissions.length];
        Arrays.fill(result, true);
        finishWithResult(permissions, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
