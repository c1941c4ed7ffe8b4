/*
 * One page of records together with its paging figures, a title, name, code and update time. The
 * accessors only store and return values. total is a primitive int that starts at 0, while
 * pageIndex and pageSize are Integer and stay null until set.
 */
package data;

import java.util.List;

public class OrderInfo {
    private int total;
    private Integer pageIndex;
    private Integer pageSize;
    private String title;
    private String name;
    private String code;
    private Long updateTime;

    /**
     * setItems keeps the caller's own list reference, so later changes to that list show through
     * getItems, and null stays null.
     */
    private List<RecordInfo> items;

    public Integer getPageSize() {
        return pageSize;
    }

    public List<RecordInfo> getItems() {
        return items;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setItems(List<RecordInfo> items) {
        this.items = items;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
