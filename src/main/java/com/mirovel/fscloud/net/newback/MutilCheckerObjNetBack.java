/*
 * A network callback that is also its own ILifeChecker, passing its parse class and an attached
 * object to the base constructor; onSuc, onPrepare and onEnd have empty bodies and isLifeAlive
 * always returns false.
 */
package com.mirovel.fscloud.net.newback;

import com.mirovel.fscloud.net.AbsNetCallBack;
import com.mirovel.fscloud.ui.util.ILifeChecker;

public class MutilCheckerObjNetBack<T> extends AbsNetCallBack<T> implements ILifeChecker {

    public MutilCheckerObjNetBack(Class<T> parseClass, Object obj) {
        super(parseClass, obj);

    }

    @Override
    public void onSuc(T t) {

    }

    @Override
    public boolean isLifeAlive() {
        return false;
    }

    @Override
    public void onPrepare(String tagStr, int tagInt, Object obj) {

    }

    @Override
    public void onEnd(String tagStr, int tagInt, Object obj) {

    }


}
