/*
 * Holds six free-text extras and a timestamp, rendered as one "|"-separated value that
 * AnalyseEvent puts into its params column. The extras start as empty strings, so unset ones give
 * empty segments.
 */
package com.dradevio.analyse.bean;

/**
 * 事件参数封装类
 */
public class EventParams {
    /**
     * Stays 0 with the no-arg constructor, which is the one AnalyseManager uses; it is written as
     * the last segment.
     */
    long timestamp;//UTC时间戳
    String extra1 = "";
    String extra2 = "";
    String extra3 = "";
    String extra4 = "";
    String extra5 = "";
    String extra6 = "";

    public EventParams() {
    }

    /**
     * Only this constructor and setTimestamp give the last segment a value other than 0.
     */
    public EventParams(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtra5() {
        return extra5;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getExtra6() {
        return extra6;
    }

    public String getExtra4() {
        return extra4;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExtra6(String extra6) {
        this.extra6 = extra6;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    /**
     * There are always seven segments joined by six bars. For example extra1 "a", extra2 "b" and
     * nothing else set give "a|b|||||0". A null extra is written as the text null.
     */
    @Override
    public String toString() {
        //prams 前边的,在AnalyseEvent里补充
        return new StringBuffer(
        ).append(extra1)
                .append("|")
                .append(extra2)
                .append("|")
                .append(extra3)
                .append("|")
                .append(extra4)
                .append("|")
                .append(extra5)
                .append("|")
                .append(extra6)
                .append("|")
                .append(timestamp)
                .toString();
    }
}
