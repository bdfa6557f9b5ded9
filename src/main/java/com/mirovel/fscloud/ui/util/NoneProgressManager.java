/*
 * A progress manager that tracks nothing: prepared and ended always return true, and destory does
 * nothing.
 */
package com.mirovel.fscloud.ui.util;

public class NoneProgressManager implements IProgressManage {
    @Override
    public boolean prepared(String chainName, int didAll) {
        return true;
    }

    @Override
    public boolean ended(String chainName, int didAll) {
        return true;
    }

    @Override
    public void destory() {

    }

}
