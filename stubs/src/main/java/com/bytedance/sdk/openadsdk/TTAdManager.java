// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): ads are not served here; loads answer with an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) { return new TTAdNative(); }
}
