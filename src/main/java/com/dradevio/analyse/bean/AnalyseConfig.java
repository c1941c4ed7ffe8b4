/*
 * Settings for writing events locally, kept in a key-value store named "uu_analyse": write
 * interval, events per file, count in the current file, file index, last file name and last
 * statistic time. Each getter reloads its value from the store into the field, and each setter
 * updates the field and writes it through. One shared instance is created lazily by getInstance.
 */
package com.dradevio.analyse.bean;

import android.content.Context;

import storage.kv.KvStore;

/**
 * 日志配置
 */
public class AnalyseConfig extends KvStore {
    private static AnalyseConfig instance;

    public AnalyseConfig(Context context) {
        super(context, "uu_analyse");
    }

    /**
     * The context of the first caller builds the instance; contexts passed later are ignored.
     */
    public static AnalyseConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyseConfig(context);
        }
        return instance;
    }

    /**
     * These fields only cache what the getters last read, so read the values through the getters.
     */
    int maxSingleCount; // 每个日志文件最大记录次数
    int currentSingleNum;//当前单个文件数量
    String lastSaveFile;//最后保存的文件名称
    /**
     * The initializers only apply until a getter runs, and the store fallback for the index is
     * also 1.
     */
    int index = 1;//文件名后缀索引
    long writeDuration = 0;//间隔多久写一次
    long lastStatisticTime = 0;// 上一次统计时间

    public int getCurrentSingleNum() {
        currentSingleNum = getInt("currentSingleNum", 0);
        return currentSingleNum;
    }

    public int getIndex() {
        index = getInt("index", 1);
        return index;
    }

    public String getLastSaveFile() {
        lastSaveFile = getString("lastSaveFile", "");
        return lastSaveFile;
    }

    public long getLastStatisticTime() {
        lastStatisticTime = getLong("lastStatisticTime", 0);
        return lastStatisticTime;
    }

    public int getMaxSingleCount() {
        // Falls back to 30 events per file when never set.
        maxSingleCount = getInt("maxSingleCount", 30);
        return maxSingleCount;
    }

    public long getWriteDuration() {
        // Falls back to 15 × 60 × 1000 = 900000 ms, that is 15 minutes.
        writeDuration = getLong("writeDuration", 15 * 60 * 1000);
        return writeDuration;
    }

    public void setCurrentSingleNum(int currentSingleNum) {
        this.currentSingleNum = currentSingleNum;
        putInt("currentSingleNum", currentSingleNum);
    }

    public void setIndex(int index) {
        this.index = index;
        putInt("index", index);
    }

    public void setLastSaveFile(String lastSaveFile) {
        this.lastSaveFile = lastSaveFile;
        putString("lastSaveFile", lastSaveFile);
    }

    public void setLastStatisticTime(long lastStatisticTime) {
        this.lastStatisticTime = lastStatisticTime;
        putLong("lastStatisticTime", lastStatisticTime);
    }

    public void setMaxSingleCount(int maxSingleCount) {
        this.maxSingleCount = maxSingleCount;
        putInt("maxSingleCount", maxSingleCount);
    }

    public void setWriteDuration(long writeDuration) {
        this.writeDuration = writeDuration;
        putLong("writeDuration", writeDuration);
    }
}
