/*
 * Adapts the SDK crash callback so that subclasses only supply the extra crash text through
 * getCrashInfo.
 */
package analytics.umeng;

import com.umeng.umcrash.UMCrashCallback;

/**
 * 数据收集
 */
public abstract class UmengCrashCallback implements UMCrashCallback {

    @Override
    public String onCallback() {
        return getCrashInfo();
    }

    /**
     * 获取额外信息
     */
    public abstract String getCrashInfo();
}
