/*
 * Counts outstanding requests by their integer didAll tag in a SparseIntArray and ignores the
 * chain name. prepared returns true only when a new tag goes into an empty set. ended returns true
 * whenever no tags remain after the removal. A caller can therefore act once on the first start
 * and once after the last end.
 */
package com.mirovel.fscloud.ui.util;

import android.util.SparseIntArray;

public class IntegerMutilProgressManager implements IProgressManage {
    private SparseIntArray tagsTemp = new SparseIntArray();


    @Override
    public boolean prepared(String chainName, int didAll) {
        return addOrRemoveIntTag(didAll, true);
    }

    @Override
    public boolean ended(String chainName, int didAll) {
        return addOrRemoveIntTag(didAll, false);
    }

    @Override
    public void destory() {
        if (tagsTemp != null) {
            tagsTemp.clear();
            tagsTemp = null;
        }
    }

    /**
     * Synchronized so that the size check and the put or remove happen together. Example: prepared
     * for tag 1 returns true, then prepared for tag 2 returns false and a repeated 2 is stored
     * only once. ended for tag 1 then returns false, and ended for tag 2 returns true.
     */
    private synchronized boolean addOrRemoveIntTag(int tag, boolean add) {
        boolean first;
        int index = tagsTemp.indexOfKey(tag);
        if (add) {
            first = index < 0 && tagsTemp.size() == 0;
            if (index < 0) {
                tagsTemp.put(tag, tag);
            }
        } else {
            if (index >= 0) {
                tagsTemp.removeAt(index);
            }
            // Ending an unknown tag still returns true when the set is empty.
            first = tagsTemp.size() == 0;
        }
        return first;
    }
}
