package com.alvirel.share.small;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradevio.support.lib.BroadcastUtils;

/**
 * Hands the broadcast that WeixinSmallAppActivity sends on return to its listener.
 */
public class WeixinSmallReceiver extends BroadcastReceiver {

    public interface OnReceiveListener {
        void onReceive(Intent intent);
    }

    private final Context context;
    private final OnReceiveListener listener;
    private boolean registered;

    public WeixinSmallReceiver(Context context, OnReceiveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register(String action) {
        if (!registered) {
            BroadcastUtils.registerReceiver(context, this, new IntentFilter(action));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            BroadcastUtils.unregisterReceiver(context, this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onReceive(intent);
        }
    }
}
