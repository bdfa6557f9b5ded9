/*
 * Wraps a paged ListObj of Notice, kept under "result", with shortcuts that tolerate a null
 * result.
 */
package com.mirovel.fscloud.bean;

import com.mirovel.fscloud.net.ListObj;

import java.io.Serializable;
import java.util.List;

public class NoticeListResult implements Serializable {
    private static final long serialVersionUID = -7678183293117766679L;
    private ListObj<Notice> result;

    public ListObj<Notice> getResult() {
        return result;
    }

    public void setResult(ListObj<Notice> result) {
        this.result = result;
    }

    /**
     * False when result is null.
     */
    public boolean isHasNext() {
        return result != null && result.isHasNext();
    }

    /**
     * Returns null, not an empty list, when result is missing, so callers must check.
     */
    public List<Notice> getList() {
        return result != null ? result.getList() : null;
    }
}
