// Stand-in for Umeng APM's crash callback interface (com.umeng.umsdk:apm; its crash SDK needs a native library).
package com.umeng.umcrash;

public interface UMCrashCallback {
    /** Extra text attached to a crash report. */
    String onCallback();
}
