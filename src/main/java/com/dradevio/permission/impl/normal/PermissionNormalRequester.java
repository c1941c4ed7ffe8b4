/*
 * Requests ordinary runtime permissions. Before API 23, or when all are already granted, the
 * caller is told "granted" at once. Otherwise, from a FragmentActivity on the main thread,
 * PermissionNormalFragment is attached straight to that activity. From any other context or
 * thread, PermissionNormalActivity is launched and its result comes back through a registered
 * receiver. Both paths end in handleResult, which unregisters and hands the permissions and
 * booleans to the callback.
 */
package com.dradevio.permission.impl.normal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.PermissionUtils;
import com.dradevio.permission.fragment.FragmentBase;
import com.dradevio.permission.fragment.FragmentUtils;
import com.dradevio.permission.impl.PermissionResultReceiver;

public class PermissionNormalRequester extends PermissionHandler {
    /**
     * The last fragment used on the fragment path.
     */
    PermissionNormalFragment fragment;

    /**
     * 创建请求者
     *
     * @param mContext 上下文
     */
    public PermissionNormalRequester(Context mContext) {
        super(mContext);
    }

    public static boolean isGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    private boolean isMainThread() {
        // Fragment transactions must run on the main thread, which is why the fragment path checks
        // this.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean hasPermission(android.content.Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 结果传递
     *
     * @param intent   the intent
     * @param callback the callback
     */
    private void handleResult(Intent intent, Callback2 callback) {
        unregisterReceiver();
        String[] permission = intent.getStringArrayExtra("permissions");
        boolean[] result = intent.getBooleanArrayExtra("result");
        notifyResult(callback, permission, result);
    }

    private void startRequest(String[] permission, String[] permissionDesc, final Callback2 callback) {
        if (context instanceof FragmentActivity && isMainThread()) {
            // 使用 Fragment
            FragmentActivity fact = (FragmentActivity) context;
            // Returns the already attached fragment if there is one, with fresh arguments, so its
            // listener is replaced by this request's.
            fragment = PermissionNormalFragment.newInstance(fact, permission, permissionDesc, getPermissionType());
            this.fragment.setResultListener(new PermissionResultReceiver(callback) {
                @Override
                public void onPermissionResult(Intent resultIntent, Callback2 callback) {
                    PermissionNormalRequester.this.handleResult(resultIntent, callback);
                }
            });
            // An attached fragment has already passed onCreate, so the request is restarted by
            // hand; a newly added one starts it from its own onCreate.
            if (fragment.isAdded()) {
                fragment.startPermissionFlow();
            } else {
                boolean added = FragmentUtils.addFragment(fact, fragment, FragmentBase.FRAGMENT_TAG);
                if (!added) {
                    // The failed add is reported, since no request was started.
                    notifyFailed(permission, callback);
                }
            }
        } else {
            // 使用 activity
            registerReceiver(new PermissionResultReceiver(callback) {

                @Override
                public void onPermissionResult(Intent resultIntent, Callback2 callback) {
                    PermissionNormalRequester.this.handleResult(resultIntent, callback);
                }
            });
            Intent intent = PermissionNormalActivity.createIntent(context, permission, permissionDesc, getPermissionType());
            // Needed to start an activity from a context that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                notifyFailed(permission, callback);
                // The receiver is dropped because no result will come.
                unregisterReceiver();
            }
        }
    }

    @Override
    public void requestWithDescriptions(String[] permission, String[] permissionDesc, Callback2 callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Example: two permissions with one missing make granted false and start a request for
            // both.
            boolean granted = PermissionUtils.isAllGranted(context, permission);
            if (granted) {
                notifyGranted(permission, callback);
            } else {
                startRequest(permission, permissionDesc, callback);
            }
        } else {
            notifyGranted(permission, callback);
        }
    }

    @Override
    public int getPermissionType() {
        // Passed on as the "permission_type" value.
        return 0;
    }
}
