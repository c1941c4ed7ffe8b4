/*
 * Requests the lock-screen display permission by opening PermissionLockDisplayActivity and waiting
 * for its result through a registered receiver. Grant state comes from boolean flags in
 * PermissionStore, which that screen writes, not from the system. The screen opens on every
 * request, even when the stored flags already say granted.
 */
package com.dradevio.permission.impl.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.PermissionStore;
import com.dradevio.permission.impl.PermissionResultReceiver;

/**
 * 锁屏界面
 *
 */
public class PermissionLockScreenRequester extends PermissionHandler{
    /**
     * 创建请求者
     *
     * @param mContext 上下文
     */
    public PermissionLockScreenRequester(Context mContext) {
        super(mContext);
    }

    /**
     * False until a flag under this exact string has been stored.
     */
    public static boolean isGranted(Context context,String permission){
        return PermissionStore.getInstance(context).getBoolean(permission,false);
    }

    /**
     * Same length and order as the input; an empty array gives an empty result.
     */
    public static boolean[] checkPermissions(Context context,String[] permissions){
        boolean[] results = new boolean[permissions.length];
        for (int i = 0;i<permissions.length;i++){
            results[i] = isGranted(context,permissions[i]);
        }
        return results;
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
        // With no "result" extra the answer falls back to the stored flags; a flag set by the
        // "already set" button reads true.
        if (result == null) {
            result = checkPermissions(context,permission);
        }
        notifyResult(callback, permission, result);
    }

    private void startRequest(String[] permission, String[] permissionDesc, final Callback2 callback) {
        // Registered before the launch so the result has a listener; handleResult unregisters it.
        registerReceiver(new PermissionResultReceiver(callback) {

            @Override
            public void onPermissionResult(Intent resultIntent, Callback2 callback) {
                PermissionLockScreenRequester.this.handleResult(resultIntent, callback);
            }
        });
        Intent intent = PermissionLockDisplayActivity.createIntent(context, permission, permissionDesc, getPermissionType());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The caller is told at once and the receiver dropped, since no result will come.
            notifyFailed(permission, callback);
            unregisterReceiver();
        }
    }



    @Override
    public  void requestPermissions(String[] permission,Callback2 callback){
        requestWithDescriptions(permission,null,callback);
    }

    @Override
    public  void requestWithDescriptions(String[] permission, String[] permissionDesc,Callback2 callback) {
        startRequest(permission,permissionDesc,callback);
    }

    @Override
    public int getPermissionType() {
        return 9;
    }
}
