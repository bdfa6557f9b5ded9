/*
 * Serializable page of list results: the items, a reported record count, a next-page flag and an
 * extra int, with toString printing all four.
 */
package com.mirovel.fscloud.net;

import java.io.Serializable;
import java.util.List;

/**
 * 列表结果：list 为数据，size 为记录数，hasNext 是否有下一页，otherInt 附加数值
 */
public class ListObj<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<T> list;
    private int size;
    private boolean hasNext;
    private int otherInt;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getSize() {
        return size;
    }

    public int listSize() {
        // Counts the items actually held, 0 for a null list, so it can differ from the reported
        // size.
        return list == null ? 0 : list.size();
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getOtherInt() {
        return otherInt;
    }

    @Override
    public String toString() {
        return "ListObj{list=" + list + ", size=" + size + ", hasNext=" + hasNext + ", otherInt=" + otherInt + "}";
    }
}
