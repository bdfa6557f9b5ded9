/*
 * Receives the start and end of chained requests, each returning a boolean, plus cleanup.
 */
package com.mirovel.fscloud.ui.util;

public interface IProgressManage {

    public boolean prepared(String chainName, int didAll);

    public boolean ended(String chainName, int didAll);

    public void destory();
}
