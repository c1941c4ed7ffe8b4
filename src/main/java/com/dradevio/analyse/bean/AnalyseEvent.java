/*
 * Analytics event record that toString turns into one comma-separated line of seven columns: time,
 * name, level, params, source, channel and duration. EventBuilder writes the fields directly, and
 * build returns that same object. Builder calls made after build therefore still change the event
 * already returned.
 */
package com.dradevio.analyse.bean;

import com.dradevio.analyse.util.TimeFormatter;

/**
 * 分析事件封装类
 */
public class AnalyseEvent {
    private long timestamp;//UTC时间戳
    private int level;//事件级别
    /**
     * A null set here is written by toString as the text null.
     */
    private String eventName = "";//事件id
    private EventParams params;//事件参数
    private String source = "";//来源页面
    private String channel = "";//渠道号
    private long duration;

    public EventParams getParams() {
        return params;
    }

    public int getLevel() {
        return level;
    }

    public String getChannel() {
        return channel;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public long getDuration() {
        return duration;
    }

    public void setParams(EventParams params) {
        this.params = params;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        // A timestamp of zero or below is replaced by the time toString runs, not the time the
        // event was built.
        long eventTime = timestamp <= 0 ? System.currentTimeMillis() : timestamp;
        String time = TimeFormatter.formatTime(eventTime);
        // Example: name "login", level 2, extras "a" and "b", and everything else left as default
        // give "<time>,login,2,a|b|||||0,,,0". Values are appended without escaping, so a comma
        // inside any value adds a column.
        StringBuffer sb = new StringBuffer();
        sb.append(time).append(",");
        sb.append(eventName).append(",");
        sb.append(level).append(",");
        // Null params leave the field empty but keep its comma, so the field count stays the same.
        if (params != null) {
            sb.append(params.toString());
        }
        sb.append(",");
        sb.append(source).append(",");
        sb.append(channel).append(",");
        sb.append(duration);
        return sb.toString();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * build hands out the one event created in the constructor, so every build on the same builder
     * returns the same instance.
     */
    public static class EventBuilder {
        AnalyseEvent event;

        public EventBuilder() {
            event = new AnalyseEvent();
        }

        public AnalyseEvent build() {
            return event;
        }

        public EventBuilder withParams(EventParams params) {
            event.params = params;
            return this;
        }

        public EventBuilder withLevel(int level) {
            event.level = level;
            return this;
        }

        public EventBuilder withChannel(String channel) {
            event.channel = channel;
            return this;
        }

        public EventBuilder withSource(String source) {
            event.source = source;
            return this;
        }

        public EventBuilder withTimestamp(long timestamp) {
            event.timestamp = timestamp;
            return this;
        }

        public EventBuilder withEventName(String name) {
            event.eventName = name;
            return this;
        }

        public EventBuilder withDuration(long duration) {
            event.duration = duration;
            return this;
        }
    }
}
