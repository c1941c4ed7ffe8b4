/*
 * One record entry with two text fields, a long timestamp and an int count behind bean-style
 * accessors; the primitives read 0 until set and the strings read null.
 */
package data;

public class RecordInfo {
    private String name;
    private String title;
    private long timestamp;
    private int count;

    public String getTitle() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
