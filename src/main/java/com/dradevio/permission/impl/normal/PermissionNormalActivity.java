/*
 * Hosts PermissionNormalFragment when the request cannot attach it to the caller's own activity,
 * and ends itself with whatever result the fragment sends. On a fresh start it adds the fragment,
 * which starts the system request. After recreation it adds nothing and reports the current grant
 * state straight away.
 */
package com.dradevio.permission.impl.normal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dradevio.permission.PermissionBaseActivity;
import com.dradevio.permission.PermissionReceiver;
import com.dradevio.permission.PermissionUtils;
import com.dradevio.permission.fragment.FragmentBase;
import com.dradevio.permission.fragment.FragmentUtils;

public class PermissionNormalActivity extends PermissionBaseActivity {
    PermissionNormalFragment fragment;

    public static Intent createIntent(Context context, String[] permissions, String[] permissionDesc, int type) {
        Intent intent = new Intent(context, PermissionNormalActivity.class);
        intent.putExtra("permission_type", type);
        if (permissions != null) {
            intent.putExtra("permissions", permissions);
        }
        if (permissionDesc != null) {
            intent.putExtra("permissionDesc", permissionDesc);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = PermissionNormalFragment.newInstance(this, permissions, permissionDesc, permissionType);
        // The fragment's result intent finishes this screen through the overload below.
        fragment.setResultListener(new PermissionReceiver.ResultListener() {
            @Override
            public void onResult(Intent intent) {
                finishWithResult(intent);
            }
        });
        // After recreation newInstance finds the restored fragment by tag, and the result comes
        // from checkEach instead of asking again.
        if (savedInstanceState != null) {
            boolean[] results = PermissionUtils.checkEach(this, permissions);
            fragment.deliverResults(results);
        } else {
            // On failure this logs and finishes with the current grant state.
            if (!FragmentUtils.addFragment(this, fragment, FragmentBase.FRAGMENT_TAG)) {
                Log.e("Finals", "失败");
                finishWithResult(permissions, PermissionUtils.checkEach(this, permissions));
            }
        }

    }

    /**
     * Unpacks the "permissions" and "result" extras; either may be null if the sender left it out.
     */
    private void finishWithResult(Intent sourceIntent) {
        finishWithResult(sourceIntent.getStringArrayExtra("permissions"), sourceIntent.getBooleanArrayExtra("result"));
    }

}
