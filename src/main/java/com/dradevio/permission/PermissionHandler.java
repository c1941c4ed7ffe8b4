package com.dradevio.permission;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradevio.permission.impl.PermissionResultReceiver;

import java.util.Arrays;

/**
 * Base of the permission requesters in permission.impl. A request either answers at once or starts a
 * permission screen and waits for its result through a PermissionResultReceiver registered for the
 * handler's type (PermissionBaseActivity broadcasts it). The handlers override the request and type
 * hooks under several names; each default passes on to the next, so every public entry point reaches
 * the one a handler overrides.
 */
public class PermissionHandler {

    /** The answer to a request: the permissions and, in the same order, whether each is granted. */
    public interface ResultCallback {
        void onResult(String[] permissions, boolean[] results);
    }

    public interface Callback2 extends ResultCallback {
    }

    protected final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PermissionResultReceiver receiver;

    public PermissionHandler(Context context) {
        this.context = context;
    }

    /** Broadcast action of the results for the given permission type. */
    public static String resultAction(Context context, int type) {
        return context.getPackageName() + ".permission.RESULT_" + type;
    }

    public int getPermissionType() {
        return getRequestType();
    }

    public int getRequestType() {
        return getType();
    }

    public int getType() {
        return 0;
    }

    public void request(String[] permissions, Callback2 callback) {
        request(permissions, null, callback);
    }

    public void requestPermissions(String[] permissions, Callback2 callback) {
        request(permissions, callback);
    }

    public void request(String[] permissions, String[] permissionDesc, Callback2 callback) {
        requestWithDescriptions(permissions, permissionDesc, callback);
    }

    public void requestWithDescriptions(String[] permissions, String[] permissionDesc, Callback2 callback) {
        requestPermissions(permissions, permissionDesc, callback);
    }

    public void requestPermissions(String[] permissions, String[] permissionDesc, Callback2 callback) {
        requestPermissionsWithDescriptions(permissions, permissionDesc, callback);
    }

    public void requestPermissionsWithDescriptions(String[] permissions, String[] permissionDesc, Callback2 callback) {
        doRequest(permissions, permissionDesc, callback);
    }

    /** The last link: a handler that overrides no request hook can grant nothing. */
    public void doRequest(String[] permissions, String[] permissionDesc, ResultCallback callback) {
        notifyDenied(permissions, callback);
    }

    /** Listens for the result of this handler's permission screen, replacing an earlier receiver. */
    protected void registerReceiver(PermissionResultReceiver resultReceiver) {
        unregisterReceiver();
        receiver = resultReceiver;
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(resultReceiver, new IntentFilter(resultAction(context, getPermissionType())));
    }

    protected void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    protected void clearRequest() {
        unregisterReceiver();
    }

    /** Runs the task on the main thread after the current message, e.g. after returning from settings. */
    protected void runTask(Runnable task) {
        mainHandler.post(task);
    }

    protected void executeTask(Runnable task) {
        runTask(task);
    }

    protected void notifyResult(ResultCallback callback, String[] permissions, boolean[] results) {
        if (callback != null) {
            callback.onResult(permissions, results);
        }
    }

    protected void deliverResult(ResultCallback callback, String[] permissions, boolean[] results) {
        notifyResult(callback, permissions, results);
    }

    private void notifyAll(String[] permissions, ResultCallback callback, boolean granted) {
        boolean[] results = new boolean[permissions == null ? 0 : permissions.length];
        Arrays.fill(results, granted);
        notifyResult(callback, permissions, results);
    }

    protected void notifyGranted(String[] permissions, ResultCallback callback) {
        notifyAll(permissions, callback, true);
    }

    protected void notifyAllGranted(String[] permissions, ResultCallback callback) {
        notifyGranted(permissions, callback);
    }

    protected void deliverGranted(String[] permissions, ResultCallback callback) {
        notifyGranted(permissions, callback);
    }

    protected void notifyDenied(String[] permissions, ResultCallback callback) {
        notifyAll(permissions, callback, false);
    }

    protected void notifyFailed(String[] permissions, ResultCallback callback) {
        notifyDenied(permissions, callback);
    }

    /** The permission screen could not be started: everything is reported denied. */
    protected void fallbackRequest(String[] permissions, ResultCallback callback) {
        notifyDenied(permissions, callback);
    }

    protected void fallbackResult(String[] permissions, ResultCallback callback) {
        notifyDenied(permissions, callback);
    }
}
