/*
 * Reports whether an owner is alive and receives prepare and end events for a request chain.
 */
package com.mirovel.fscloud.ui.util;

public interface ILifeChecker {
    public boolean isLifeAlive();

    public void onPrepare(String chainId, int didAll, Object requestBody);

    public void onEnd(String chainId, int didAll, Object requestBody);

}
