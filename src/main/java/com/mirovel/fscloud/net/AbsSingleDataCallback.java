package com.mirovel.fscloud.net;

/**
 * Fixes the parse class to SingleData, so getParseType returns null.
 */
public abstract class AbsSingleDataCallback extends AbsNetCallBack<SingleData> {
    public AbsSingleDataCallback() {
        super(SingleData.class);
    }

    public AbsSingleDataCallback(int param1){
        super(SingleData.class,param1);
    }

    public AbsSingleDataCallback(Object param1){
        super(SingleData.class,param1);
    }

    public AbsSingleDataCallback(Object param1,int param2){
        super(SingleData.class,param1,param2);
    }
}
