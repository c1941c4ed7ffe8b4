// Stand-in for Huawei push (com.huawei.hms / agconnect / hmf, not served here; it needs Huawei Mobile Services): a config stream opened on first use.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context context;

    public LazyInputStream(Context context) { this.context = context; }

    public abstract InputStream get(Context context);

    public InputStream open() { return get(context); }
}
