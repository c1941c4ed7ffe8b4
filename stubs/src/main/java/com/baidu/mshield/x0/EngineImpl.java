// Stand-in for Baidu mShield's engine (com.baidu.mshield, not served here): its static context slot, which the app
// reads; the engine, which would fill it, does not run here.
package com.baidu.mshield.x0;

import android.content.Context;

public final class EngineImpl {
    public static Context mContext;

    private EngineImpl() {}
}
